package com.lanrarix.connect.hub.jobcontroller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the job controller: its web service, its Feign clients and its scheduled monitor tasks.
 */
@EnableScheduling
@SpringBootApplication(scanBasePackages = {"com.lanrarix.connect.hub.jobcontroller",
        "com.lanrarix.connect.hub.onpremise.core.config.web"})
@EnableFeignClients(basePackages = "com.lanrarix.connect.hub.jobcontroller.clients")
public class JobControllerApplication {

    public static void main(String[] args) {
        SpringApplication.run(JobControllerApplication.class, args);
    }

    /**
     * The JSON mapper of the web layer, kept first since the YAML one below would replace it.
     */
    @Bean
    @Primary
    ObjectMapper objectMapper(Jackson2ObjectMapperBuilder builder) {
        return builder.build();
    }

    /**
     * Reads and writes the project files as YAML.
     */
    @Bean("yamlObjectMapper")
    ObjectMapper yamlObjectMapper() {
        return new ObjectMapper(new YAMLFactory()).findAndRegisterModules();
    }
}
