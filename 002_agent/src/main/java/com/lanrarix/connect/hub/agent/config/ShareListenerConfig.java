/*
 * Enables binding of the engine certificate properties, builds a certificate utility from them and
 * wraps that utility in a share listener helper. Spring creates the three objects in dependency
 * order because each factory method takes the previous bean as its parameter.
 */
package com.lanrarix.connect.hub.agent.config;

import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineCertificateUtil;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCEngineConfigCertsProperties;
import com.lanrarix.connect.hub.onpremise.core.utils.CDCShareListenerHelper;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(CDCEngineConfigCertsProperties.class)
public class ShareListenerConfig {

    @Bean
    CDCEngineCertificateUtil cdcEngineCertificateUtil(CDCEngineConfigCertsProperties engineConfigCertsProperties) {
        return new CDCEngineCertificateUtil(engineConfigCertsProperties);
    }

    @Bean
    CDCShareListenerHelper shareListenerHelper(CDCEngineCertificateUtil cdcEngineCertificateUtil) {
        return new CDCShareListenerHelper(cdcEngineCertificateUtil);
    }
}
