/*
 * Registers an in-memory HTTP trace repository, which Spring Boot does not create by default, so
 * the actuator's HTTP trace endpoint has a store.
 */
package com.lanrarix.connect.hub.agent.config;

import org.springframework.boot.actuate.trace.http.HttpTraceRepository;
import org.springframework.boot.actuate.trace.http.InMemoryHttpTraceRepository;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ActuatorConfig {
    @Bean
    public HttpTraceRepository httpTraceRepository() {
        return new InMemoryHttpTraceRepository();
    }
}
