package com.lanrarix.saas;

import com.lanrarix.saas.agent.context.ApplicationContextTool;
import com.lanrarix.saas.http.HttpCloudAgentImpl;
import com.lanrarix.saas.http.OnPremAgentHttpRequestResponseManager;
import com.lanrarix.saas.onprem.OnPremAgentConfigBuilder;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring component that stores the application context in a static field so the static factory
 * methods can look up beans.
 */
@Component
@SuppressFBWarnings("ST")
public class AgentFactory implements ApplicationContextAware {
	private static final Logger LOG = LoggerFactory.getLogger(AgentFactory.class.getName());

	/**
	 * Wired with the on premise agent client spring configuration.
	 */
	@Autowired(required = false)
	private OnPremAgentClient onPremAgentClient;

	/**
	 * Null until Spring calls setApplicationContext on an AgentFactory bean.
	 */
	private static ApplicationContext applicationContext ;

	public enum MiddlewareType{
		HTTP
	}

	/**
	 * HTTP is the only enum value, so the throw below is reached only when agentType is null.
	 */
	private static CloudAgentClient createCloudAgentClient(MiddlewareType agentType,String uri) throws AgentException {
		if(agentType == MiddlewareType.HTTP) {
			LOG.debug("loading security Configuration for the saas agent service.");
			// Security configuration for this uri is loaded before the HTTP client is constructed.
			ApplicationContextTool.loadConfigs(uri);
			LOG.debug("Created the Cloud Agent Client as Middleware type is HTTP.");
			LOG.debug("Middleware url is set to:" +uri);
			return new HttpCloudAgentImpl(uri);
		}
		throw new AgentException("Unknown cloud agent type " + agentType);
	}

	public static CloudAgentClient createDefaultCloudAgentClient(String uri) throws AgentException{
		return createCloudAgentClient(MiddlewareType.HTTP,uri);
	}

	/**
	 * This {@link OnPremAgentClient} is wired  with the spring configuration.
	 * Sets the product plugin in the wired client and returns it.
	 * @param productPlugin
	 * @return the on premise agent client
	 * @throws AgentException if no client is wired
	 */
	public OnPremAgentClient createdDefaultOnPremAgentClient(ProductPlugin productPlugin)
			throws AgentException{
		LOG.trace("Setting the product Plugin class in the OnPremAgentClient:"+productPlugin);

		// The plugin is set on the wired client itself, not a copy. A null plugin is not rejected
		// here, unlike the deprecated overload.
		if(onPremAgentClient!=null) {
			onPremAgentClient.setProductPlugin(productPlugin);
			return onPremAgentClient;
		}else {
			throw new AgentException("Agent spring configuration is not done properly.");
		}
	}

	/**
	 * Use {@link #createdDefaultOnPremAgentClient(ProductPlugin)}. This method is deprecated.
	 * @param productPlugin
	 * @param config
	 * @return the on premise agent client
	 * @throws AgentException if no client bean is found or the product plugin is null
	 */
	@Deprecated
	public static OnPremAgentClient createdDefaultOnPremAgentClient(ProductPlugin productPlugin, OnPremAgentConfigBuilder config)
			throws AgentException{

		LOG.trace("Setting the product Plugin class in the OnPremAgentClient:"+productPlugin);
		// Reads from the static context, so setApplicationContext must already have run.
		OnPremAgentClient client=getOnPremAgentClientBean();
		LOG.trace("Got the bean from the application context:"+client);
		if(client!=null && productPlugin !=null) {
			LOG.trace("Setting Product plugin  in the OnPremAgent client:"+productPlugin);
			client.setProductPlugin(productPlugin);
			return client;
		}else {
			throw new AgentException("Agent spring configuration is not done properly. Or "
					+ "the product plugin is null.");
		}
	}

	/**
	 * Creates the HTTP request response manager for the given on premise agent configuration.
	 * @param onPremAgentConfig
	 * @return the request response manager
	 * @throws AgentException
	 */
	static OnPremAgentRequestResponseManager createdDefaultOnPremRequestResponseManager(OnPremAgentConfig onPremAgentConfig)
			throws AgentException{
		return new OnPremAgentHttpRequestResponseManager(onPremAgentConfig);
	}

	/**
	 * Returns the OnPremAgentClient obtained from Spring.
	 *
	 * @return the client bean
	 */
	public static OnPremAgentClient getOnPremAgentClientBean() {
		// Only usable after Spring has set the static context; before that the field is null.
		return applicationContext.getBean(OnPremAgentClient.class);
	}


	@Override
	public void setApplicationContext(ApplicationContext appContext) {
		AgentFactory.applicationContext = appContext;

	}

}
