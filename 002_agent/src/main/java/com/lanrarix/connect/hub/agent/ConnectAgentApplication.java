package com.lanrarix.connect.hub.agent;

import com.lanrarix.connect.hub.agent.service.plugin.ConnectAgentPluginImp;
import com.lanrarix.saas.AgentException;

import java.util.concurrent.Executor;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Starts the agent: its web service, its commands and the SaaS plug-in.
 */
@Slf4j
@EnableAsync
@SpringBootApplication(scanBasePackages = {"com.lanrarix.connect.hub.agent", "com.lanrarix.saas"})
@EnableFeignClients(basePackages = "com.lanrarix.connect.hub.agent.client")
public class ConnectAgentApplication {

    public static void main(String[] args) {
        SpringApplication.run(ConnectAgentApplication.class, args);
    }

    /**
     * Runs the Kafka command messages off the stream thread.
     */
    @Bean
    Executor asyncExecutor() {
        return new ThreadPoolTaskExecutor();
    }

    /**
     * Starts the SaaS plug-in once the context is up; a plug-in that can't start leaves the agent
     * running.
     */
    @EventListener(ApplicationReadyEvent.class)
    void startPlugin(ApplicationReadyEvent event) {
        ObjectProvider<ConnectAgentPluginImp> plugin = event.getApplicationContext().getBeanProvider(ConnectAgentPluginImp.class);
        plugin.ifAvailable(p -> {
            try {
                p.initializePlugin();
            } catch (AgentException | RuntimeException e) {
                log.warn("The SaaS agent plug-in did not start: {}", e.getMessage());
            }
        });
    }
}
