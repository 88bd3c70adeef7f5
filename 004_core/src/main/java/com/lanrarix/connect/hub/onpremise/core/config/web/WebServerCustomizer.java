/*
 * Applies the precisely.ssl settings to the embedded web server when they are present and enabled,
 * and otherwise turns SSL off on the server factory.
 */
package com.lanrarix.connect.hub.onpremise.core.config.web;

import com.lanrarix.connect.hub.onpremise.core.config.web.ssl.PreciselySSLProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.server.ConfigurableWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(PreciselySSLProperties.class)
public class WebServerCustomizer implements WebServerFactoryCustomizer<ConfigurableWebServerFactory> {

    PreciselySSLProperties sslProperties;

    public WebServerCustomizer(PreciselySSLProperties sslProperties) {
        this.sslProperties = sslProperties;
    }

    @Override
    public void customize(ConfigurableWebServerFactory factory) {
        PreciselySSLProperties.ExtendedSSL ssl = sslProperties.getSsl();
        if (ssl != null && ssl.isEnabled()) {
            // ExtendedSSL is a Spring Ssl, so the bound settings go to the factory as they are.
            factory.setSsl(ssl);
        } else {
            // Setting it to null removes any SSL already set on the factory.
            factory.setSsl(null);
        }
    }
}
