/*
 * Copies selected build metadata entries from Spring's BuildProperties into a BuildInfo bean,
 * looking each one up by its manifest-style key, so other beans such as the agent plugin can have
 * it injected.
 */
package com.lanrarix.connect.hub.agent.config;

import com.lanrarix.connect.common.model.dto.BuildInfo;

import org.springframework.boot.info.BuildProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class BuildInfoConfig {
    @Bean
    public BuildInfo getBuildInfo(BuildProperties buildProperties) {
        BuildInfo buildInfo = new BuildInfo();
        // A lookup yields null when that key was not written into the build info, so the matching
        // BuildInfo field stays null and startup does not fail.
        buildInfo.setTitle(buildProperties.get("Implementation-Title"));
        buildInfo.setVersion(buildProperties.get("Agent-Version"));
        buildInfo.setEngineVersion(buildProperties.get("Engine-Version"));
        buildInfo.setGitCommit(buildProperties.get("Build-Revision"));
        buildInfo.setBuildTime(buildProperties.get("Build-Timestamp"));
        buildInfo.setBuildOs(buildProperties.get("Build-OS"));
        buildInfo.setJdkInfo(buildProperties.get("Build-Jdk"));
        return buildInfo;
    }
}
