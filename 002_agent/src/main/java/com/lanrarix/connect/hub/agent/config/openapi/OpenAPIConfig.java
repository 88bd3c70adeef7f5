/*
 * Builds the OpenAPI document metadata for the agent's REST API, taking the title, version and
 * description from the injected Messages bean instead of fixed strings.
 */
package com.lanrarix.connect.hub.agent.config.openapi;

import com.lanrarix.connect.hub.agent.i18n.Messages;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Info;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenAPIConfig {
    @Bean
    @Autowired
    public OpenAPI openAPInfo(Messages messages) {
        return new OpenAPI().info(getApiInfo(messages));
    }

    /**
     * Plain helper, not a bean, so it can build the Info block from any Messages instance.
     */
    public Info getApiInfo(Messages messages) {
        return new Info()
                .title(messages.connectAgentApiTitle())
                .version(messages.connectAgentApiVersion())
                .description(messages.connectAgentApiDescription());
    }
}
