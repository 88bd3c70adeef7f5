package com.lanrarix.saas.auth.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Contract;
import feign.Logger;
import feign.form.spring.SpringFormEncoder;
import feign.jackson.JacksonDecoder;
import feign.okhttp.OkHttpClient;
import feign.slf4j.Slf4jLogger;

import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;

/**
 * Feign client setup that registers no authentication interceptor of its own. Not a scanned
 * configuration: it is the configuration of AuthenticationServiceClient alone.
 */
public class NoAuthClientConfiguration {
	
	@Bean
    Contract feignContract() {
        // Lets client interfaces declare endpoints with Spring MVC annotations instead of Feign's
        // own.
        return new SpringMvcContract();
    }

    @Bean
    public OkHttpClient client() {
        return new OkHttpClient();
    }
    
   /**
    * Uses the configured objectMapper.
    */
    @Bean
    JacksonDecoder jacksonDecoder(ObjectMapper objectMapper) {
        return new JacksonDecoder(objectMapper);
    }
    
    /**
	 * Using form urlencoded encoder
	 */
	@Bean
	public SpringFormEncoder feignFormEncoder() {
		// Encodes form-urlencoded request bodies.
		return new SpringFormEncoder();
	}

    @Bean
    Slf4jLogger slf4jLogger() {
        return new Slf4jLogger();
    } 

    @Bean
    Logger.Level logLevel() {
        // FULL logs headers and bodies of every request and response.
        return Logger.Level.FULL;
    }
}
