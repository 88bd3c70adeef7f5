/*
 * Publishes the Messages instance from the MessageLoader singleton as a Spring bean, so classes
 * such as CDWHProjectController can receive it by constructor injection.
 */
package com.lanrarix.connect.hub.jobcontroller.config;

import com.lanrarix.connect.hub.jobcontroller.i18n.MessageLoader;
import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MessagesConfigurationJobController {

    @Bean
    public Messages jobControllerMessages() {
        return MessageLoader.getSingleInstance().getMessage();
    }
}
