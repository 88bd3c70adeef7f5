/*
 * Creates the agent plugin and a single-thread executor for it, and enables binding of
 * ConnectAgentProperties. The plugin bean exists unless the saas-agent disabled flag is set to a
 * value other than false, and a missing flag counts as not disabled.
 */
package com.lanrarix.connect.hub.agent.config.plugin;

import com.lanrarix.connect.common.model.dto.BuildInfo;
import com.lanrarix.connect.hub.agent.i18n.Messages;
import com.lanrarix.connect.hub.agent.service.CommandExecutorService;
import com.lanrarix.connect.hub.agent.service.plugin.ConnectAgentPluginImp;
import com.lanrarix.saas.AgentFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(ConnectAgentProperties.class)
public class ConnectAgentPluginConfig {

    @ConditionalOnProperty(prefix = "precisely.internal.saas-agent", name = "disabled", havingValue = "false", matchIfMissing = true)
    @Bean
    ConnectAgentPluginImp connectAgentPlugin(AgentFactory agentFactory, CommandExecutorService commandExecutorService, BuildInfo buildInfo, Messages messages) {
        // Because this is a @Configuration class, calling agentPluginExecutor() here goes through
        // the container and returns the same executor bean rather than a new pool.
        return new ConnectAgentPluginImp(agentFactory, agentPluginExecutor(), commandExecutorService, buildInfo, messages);
    }

    @Bean
    ExecutorService agentPluginExecutor() {
        // One worker thread, so tasks handed to the plugin's executor run one at a time in
        // submission order.
        return Executors.newFixedThreadPool(1);
    }

}
