/*
 * Supplies the beans a Feign client is built from: an HTTP client that uses the SSL settings when
 * they are enabled, the Spring MVC annotation contract, full SLF4J logging, a custom error decoder
 * and the retryer. SSL material is read through HttpClientsUtil from the injected properties.
 */
package com.lanrarix.connect.hub.onpremise.core.config.client;

import com.lanrarix.connect.hub.onpremise.core.config.web.ssl.PreciselySSLProperties;
import com.lanrarix.connect.hub.onpremise.core.utils.HttpClientsUtil;

import feign.Client;
import feign.Contract;
import feign.Logger;
import feign.Retryer;
import feign.codec.ErrorDecoder;
import feign.slf4j.Slf4jLogger;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;

public class FeignConfiguration {

    private final PreciselySSLProperties sslProperties;

    public FeignConfiguration(PreciselySSLProperties sslProperties) {
        this.sslProperties = sslProperties;
    }

    @Bean
    Client getFeignClient() {
        SSLContext sslContext = HttpClientsUtil.getSslContext(sslProperties);
        // A null context means SSL is off or not configured; the default client then keeps the
        // JDK's own HTTPS socket factory and hostname checks.
        if (sslContext != null) {
            return new Client.Default(sslContext.getSocketFactory(), new DefaultHostnameVerifier());
        }
        return new Client.Default(null, null);
    }

    @Bean
    public CloseableHttpClient httpClient(PreciselySSLProperties sslProperties) {
        return HttpClientsUtil.apacheHttpClient(this.sslProperties);
    }

    @Bean
    Contract feignContract() {
        return new SpringMvcContract();
    }

    @Bean
    Slf4jLogger slf4jLogger() {
        return new Slf4jLogger();
    }

    @Bean
    Logger.Level logLevel() {
        // FULL logs the headers, bodies and metadata of every request and response.
        return Logger.Level.FULL;
    }

    @Bean
    ErrorDecoder errorDecoder() {
        return new FeignErrorDecoder();
    }

    @Bean
    Retryer retryer() {
        return new CustomRetryer();
    }
}
