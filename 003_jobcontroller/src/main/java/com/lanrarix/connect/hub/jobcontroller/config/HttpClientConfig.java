/*
 * Builds the RestTemplate bean the job controller uses for direct HTTP calls. The template always
 * uses RestTemplateResponseErrorHandler, and when SSL is switched on in PreciselySSLProperties it
 * also uses an Apache HttpClient built from those properties.
 */
package com.lanrarix.connect.hub.jobcontroller.config;

import com.lanrarix.connect.hub.jobcontroller.exceptions.RestTemplateResponseErrorHandler;
import com.lanrarix.connect.hub.onpremise.core.config.web.ssl.PreciselySSLProperties;
import com.lanrarix.connect.hub.onpremise.core.utils.HttpClientsUtil;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

@Configuration
@Slf4j
public class HttpClientConfig {

    private final PreciselySSLProperties sslProperties;

    public HttpClientConfig(PreciselySSLProperties sslProperties) {
        this.sslProperties = sslProperties;
    }

    @Bean
    public RestTemplate restTemplate() {
        // The custom error handler is set on every template, so it governs error responses whether
        // or not SSL is used.
        RestTemplate restTemplate = new RestTemplateBuilder().errorHandler(new RestTemplateResponseErrorHandler()).build();
        // Http.Client (If SSL enabled make https calls)
        if (sslProperties != null && sslProperties.getSsl() != null
                && sslProperties.getSsl().isEnabled()) {
            // This is reached only when the properties, the ssl block and its enabled flag are all
            // present; otherwise the builder's default request factory stays in place.
            restTemplate
                    .setRequestFactory(new HttpComponentsClientHttpRequestFactory(HttpClientsUtil.apacheHttpClient(sslProperties)));
        }
        return restTemplate;
    }

}
