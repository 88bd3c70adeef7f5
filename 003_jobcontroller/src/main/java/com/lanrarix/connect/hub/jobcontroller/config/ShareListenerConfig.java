/*
 * Wires the CDC share listener and the monitoring command beans. Certificate properties are bound
 * from configuration and passed into CDCEngineCertificateUtil, which in turn is passed into
 * CDCShareListenerHelper, so Spring must create them in that order. The six monitoring commands
 * (data flow, capture, queue, runtime server, log reader and debug) are exposed through their
 * interfaces and built with no-argument implementations.
 */
package com.lanrarix.connect.hub.jobcontroller.config;

import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineConfigCertsProperties;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;
import com.melrotra.cdclistener.client.monitoring.command.capture.CDCMonitoringCaptureCommand;
import com.melrotra.cdclistener.client.monitoring.command.capture.CDCMonitoringCaptureCommandImpl;
import com.melrotra.cdclistener.client.monitoring.command.dataflow.CDCMonitoringDataFlowCommand;
import com.melrotra.cdclistener.client.monitoring.command.dataflow.CDCMonitoringDataFlowCommandImpl;
import com.melrotra.cdclistener.client.monitoring.command.debug.CDCMonitoringDebugCommand;
import com.melrotra.cdclistener.client.monitoring.command.debug.CDCMonitoringDebugCommandImpl;
import com.melrotra.cdclistener.client.monitoring.command.logreader.CDCMonitoringLogReaderCommand;
import com.melrotra.cdclistener.client.monitoring.command.logreader.CDCMonitoringLogReaderCommandImpl;
import com.melrotra.cdclistener.client.monitoring.command.queue.CDCMonitoringQueueCommand;
import com.melrotra.cdclistener.client.monitoring.command.queue.CDCMonitoringQueueCommandImpl;
import com.melrotra.cdclistener.client.monitoring.command.runtimeserver.CDCMonitoringRuntimeServerCommand;
import com.melrotra.cdclistener.client.monitoring.command.runtimeserver.CDCMonitoringRuntimeServerCommandImpl;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers CDCEngineConfigCertsProperties as a bean bound from configuration, which is what lets
 * cdcEngineCertificateUtil receive it as a parameter.
 */
@Configuration
@EnableConfigurationProperties({CDCEngineConfigCertsProperties.class})
public class ShareListenerConfig {

    // These bean methods are package-private, but Spring still calls them, and here it injects the
    // bound certificate properties.
    @Bean
    CDCEngineCertificateUtil cdcEngineCertificateUtil(CDCEngineConfigCertsProperties engineConfigCertsProperties) {
        return new CDCEngineCertificateUtil(engineConfigCertsProperties);
    }

    // The helper depends on the certificate utility bean above, so it is built only after that
    // bean exists.
    @Bean
    CDCShareListenerHelper shareListenerHelper(CDCEngineCertificateUtil cdcEngineCertificateUtil) {
        return new CDCShareListenerHelper(cdcEngineCertificateUtil);
    }

    // Each command bean is a singleton built with its default constructor, and code that needs one
    // injects it by its interface type.
    @Bean
    CDCMonitoringDataFlowCommand cdcMonitoringDataFlowCommand() {
        return new CDCMonitoringDataFlowCommandImpl();
    }

    @Bean
    CDCMonitoringCaptureCommand cdcMonitoringCaptureCommand() {
        return new CDCMonitoringCaptureCommandImpl();
    }

    @Bean
    CDCMonitoringQueueCommand cdcMonitoringQueueCommand() {
        return new CDCMonitoringQueueCommandImpl();
    }
    
    @Bean 
    CDCMonitoringRuntimeServerCommand cdcMonitoringRuntimeServerCommand() {
    	return new CDCMonitoringRuntimeServerCommandImpl();
    }
    
    @Bean
    CDCMonitoringLogReaderCommand cdcMonitoringLogReaderCommand() {
    	return new CDCMonitoringLogReaderCommandImpl();
    }
    
    // The debug command completes the set of one bean per monitoring command interface, so each
    // interface type has a single candidate for injection.
    @Bean
    CDCMonitoringDebugCommand cdcMonitoringDebugCommand () {
    	return new CDCMonitoringDebugCommandImpl();
    }

}
