/*
 * Acts as the on-prem agent and is created as a Spring bean only when the clientId property under
 * the given prefix is set. register checks the caller's properties, then either registers a new
 * agent identity through AgentRuntimeClient or reuses an existing one. It then builds the
 * configuration and the request/response manager, known as the driver. run passes this object to
 * the driver, and performRequest forwards each CloudRequest to the ProductPlugin. A driver must
 * exist before run is called, and setProductPlugin must be called before any request arrives.
 * Failures inside run are stored for getException instead of being thrown.
 */
package com.lanrarix.saas;

import com.lanrarix.saas.auth.AgentRuntimeClient;
import com.lanrarix.saas.onprem.OnPremAgentConfigBuilder;
import com.lanrarix.saas.util.AgentJarUtil;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@EnableFeignClients(basePackages = "com.lanrarix.saas")
@ConditionalOnProperty(prefix = "precisely.saas-agent.runtime.client", name = "clientId")
class OnPremAgentImpl implements OnPremAgentClient {
  private ProductPlugin productPlugin;
  private OnPremAgentConfig onPremAgentConfig;
  private OnPremAgentRequestResponseManager driver = null;
  private String agentId;
  private Exception agentException;
  private static final String DEFAULT_SAAS_CONF_DIR = "./conf";
  private static final String PRECISELY_SAAS_CONF_DIR = "PRECISELY_SAAS_CONF_DIR";
  /**
   * Set to the most recent instance built through the config-builder constructor. The no-argument
   * constructor leaves it unchanged.
   */
  public static OnPremAgentImpl onPremAgentImpl;
  private static final Logger logger = LoggerFactory.getLogger(OnPremAgentImpl.class.getName());

  @Autowired
  private OnPremAgentConfigBuilder onPremAgentConfigBuilder;

  @Autowired
  private AgentRuntimeClient agentRuntimeClient;

  /**
   * Leaves every field at its default, so driver stays null until register runs.
   */
  public OnPremAgentImpl() {
  }

  /**
   * @param configBuilder builder for the agent configuration
   * @throws AgentException
   */
  OnPremAgentImpl(OnPremAgentConfigBuilder configBuilder) throws AgentException {

    onPremAgentConfigBuilder = configBuilder;
    // The config and driver are built only when a runtime client already holds an agent id.
    // Otherwise the object has no driver, and run records an error until register succeeds.
    if (agentRuntimeClient != null && agentRuntimeClient.getAgentId() != null) {
      createOnPremAgentConfigAndRequestResponseManager();
    } else {
      logger.info("Agent runtime client is  null. Spring auto wiring is not working.");
    }
    agentException = null;
    onPremAgentImpl = this;
    logger.trace("OnPremAgentImpl::constructor. EXITING");
  }

  /**
   * Shared by the constructor and by register. It reads the agent id from the runtime client and
   * sets it on the builder before build, so the built config carries that id. It then checks the
   * id and the middleware URI. The driver is created last, so driver keeps its previous value if
   * any check throws.
   */
  private void createOnPremAgentConfigAndRequestResponseManager() throws AgentException {
     
    agentId = agentRuntimeClient.getAgentId();
    if(agentId == null){
      // Throwing and catching a plain Exception puts a stack trace of this call path into the
      // error log before the configuration exception is raised.
      try {
          throw new Exception();
      } catch (Exception e) {
        logger.error("agentId is null: ", e);
        throw new AgentConfigurationException("agentId not generated or saved. " + agentRuntimeClient);
      }
    }
    //hack to pass agentId to OnPremAgentConfig
     
     onPremAgentConfigBuilder.agentId(agentId);
     onPremAgentConfig = onPremAgentConfigBuilder.build();

     if(onPremAgentConfig.getAgentId() == null) {
       throw new AgentConfigurationException("agentId not specified\n"
       + "use the command uuidgen to generate one and pass it to the OnPremAgentImpl constructor\n"
       + "Or create one like <machine-name>.<user-name>.<product-name>\n" +
       "The same agent id should be used in the calls made to the cloud agent client by the product code in Precisely cloud.");
     }
     if (onPremAgentConfig.getMiddlewareUri() == null){
       throw new AgentConfigurationException("middlewareUri not specified in config file\n");
     }
     driver = AgentFactory.createdDefaultOnPremRequestResponseManager(onPremAgentConfig);
  }

  @Override
  public CloudResponse performRequest(CloudRequest request) {
    logger.info("OnPremAgentImpl::performRequest(CloudRequest)");
    // There is no null check on productPlugin, so setProductPlugin must have been called first.
    // The plugin's response is returned as is, including null.
    CloudResponse cloudResponse =  productPlugin.performRequest(request);
    return cloudResponse;
  }

  @Override
  public void run() {
    logger.info("Agent Common jar version is: {}", AgentJarUtil.getVersionNumber());
    try {
      // Fails fast when neither register nor the builder constructor produced a driver. The
      // exception is caught by the generic catch below and stored, not rethrown.
      if(driver == null){
        logger.error("Request Response driver is null could not start processing Request");
        throw new AgentException("Request Response driver is null could not start processing Request");
      }
        driver.startProcessingRequests(this);

        // Thread.interrupted clears the interrupt flag as it reads it. The driver is therefore
        // stopped here without the flag staying set.
        if (Thread.interrupted()) {
          logger.error("Thread Interrupted..");
            driver.stopProcessingRequests();
        }

    } catch (InterruptedException e) {
      logger.error("Stop Initiated..:",e);
      // Catching InterruptedException cleared the interrupt status, so this restores it for code
      // above run. agentException is not updated for interrupts.
      Thread.currentThread().interrupt();
    } catch ( Exception e) {
      logger.error("An exception occurred in run method :", e);
        // Kept for getException. A later successful run does not reset it.
        agentException = e;
    }
  }
@Override
    public Exception getException(){
        return agentException;
    }

  /**
   *
   * @param properties
   * @throws AgentException
   */
  @Override
  public void register(Properties properties) throws AgentException {
    logger.info("Register Agent with properties = "+ properties);
    if(agentRuntimeClient != null){
        logger.trace("OnPremAgentImpl::register. agentRuntimeClient = " + agentRuntimeClient);
        // Built here only to read the middleware URI.
        // createOnPremAgentConfigAndRequestResponseManager later rebuilds it with the agent id and
        // replaces this value.
        onPremAgentConfig = onPremAgentConfigBuilder.build();
        logger.info("Using the middleware url as:"+ onPremAgentConfig.getMiddlewareUri());
        try {
          logger.info("Validating the supplied properties {}", properties);
          //Check if Agent details are already present then agent wil reuse otherwise register
          validateProperties(properties);
          logger.info("Supplied properties are valid.");
          // If the runtime client already holds an agent id, the existing details are reused with
          // the same URI and properties instead of registering again.
          if(agentRuntimeClient.getAgentId() == null) {
            agentRuntimeClient.register(onPremAgentConfig.getMiddlewareUri(), properties);
          }else{
            agentRuntimeClient.reusingAgentDetails(onPremAgentConfig.getMiddlewareUri(),agentRuntimeClient.getAgentId(), properties);
          }
        } catch (AgentRegistrationRuntimeException e) {
          logger.error("{}, Shutting down the agent. The (registration/restart) process failed.", e.getMessage());
          // SystemExitHelper ends the JVM with status 1, so supervisors see the failure. If it
          // ever returns, execution continues to the config build below.
          SystemExitHelper.exit();
        }
        // Runs outside the try, so its AgentException reaches the caller. It reads the agent id
        // from the runtime client after the registration step above.
        createOnPremAgentConfigAndRequestResponseManager();
       logger.trace("OnPremAgentImpl::register. After calling register. agentRuntimeClient = " + agentRuntimeClient);
    } else {
      logger.error("agentRuntimeClient is null. Cannot register");
      throw new AgentException("agentRuntimeClient is null. Cannot register");
    }
  }

  /**
   * Validates the supplied properties, throws
   *  AgentRegistrationRuntimeException if they are not valid
   * @param properties
   */
  void validateProperties(Properties properties) throws AgentRegistrationRuntimeException {
    // Null or empty properties are accepted. Otherwise there must be at most 10 entries, each key
    // must be 1 to 64 characters long, and each value 1 to 256 characters. For example, 11
    // entries, a 65-character key or an empty value all fail. The entry count uses size(), while
    // the loop walks stringPropertyNames, which skips non-String keys or values and includes
    // defaults. Every key is still checked after the first failure, and one exception is thrown at
    // the end.
    boolean goodProperties = true;
    if (properties == null || properties.isEmpty()) {
      goodProperties = true;
    } else {
      if (properties.size() <= 10) {
        for (String propertyName: properties.stringPropertyNames()
        ) {
          if (propertyName == null || propertyName.isEmpty() || propertyName.length() > 64) {
            goodProperties = false;
          } else {
            String propertyValue = properties.getProperty(propertyName);
            if (propertyValue == null || propertyValue.isEmpty() || propertyValue.length() > 256) {
              goodProperties = false;
            }
          }
        }
      } else {
        goodProperties = false;
      }
    }

    if (!goodProperties) {
        throw new AgentRegistrationRuntimeException("Supplied properties are not valid. Check the following " +
                " 1. Less than 10 properties." +
                " 2. Key length less than or equal to 64 character," +
                " 3. Value length less than or equal to 256 character");
    }
  }

  /**
   * Replaces any earlier plugin without a null check. Nothing in this method throws, despite the
   * declared AgentException.
   */
  public void setProductPlugin(ProductPlugin productPlugin) throws AgentException {
    this.productPlugin = productPlugin;
  }
}
