/*
 * Publishes the Messages object held by the loader's single instance as a Spring bean, so
 * components such as OpenAPIConfig can inject it.
 */
package com.lanrarix.connect.hub.agent.config.i18n;

import com.lanrarix.connect.hub.agent.i18n.MessageLoader;
import com.lanrarix.connect.hub.agent.i18n.Messages;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MessagesConfiguration {

    @Bean
    public Messages messages() {
        return MessageLoader.getSingleInstance().getMessage();
    }

}
