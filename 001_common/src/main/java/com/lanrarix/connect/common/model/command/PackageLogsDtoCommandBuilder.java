/*
 * Builds a PACKAGELOGS command that carries the project, agent, bundle, description, author and
 * log selection for packaging logs on a runtime server. Runtime server settings come from the
 * inherited setters. Each setter here records one named parameter and returns this builder for
 * chaining, and build() lets the parent assemble the CommandInfo before stamping its type.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.dto.LogMetadataList;
import com.lanrarix.connect.common.model.dto.LogServerMetadataList;

import java.util.List;

public class PackageLogsDtoCommandBuilder extends RuntimeServerCommandInfoBuilder<PackageLogsDtoCommandBuilder> {

    public PackageLogsDtoCommandBuilder withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    public PackageLogsDtoCommandBuilder withProjectName(String projectName) {
        addParameter(CommandArgumentName.PROJECT_NAME, projectName);
        return getThis();
    }
    public PackageLogsDtoCommandBuilder withAgentId(String agentId) {
        addParameter(CommandArgumentName.AGENT_ID, agentId);
        return getThis();
    }

    public PackageLogsDtoCommandBuilder withAgentName(String agentName) {
        addParameter(CommandArgumentName.AGENT_NAME, agentName);
        return getThis();
    }

    public PackageLogsDtoCommandBuilder withBundleName(String bundleName) {
        addParameter(CommandArgumentName.BUNDLE_NAME, bundleName);
        return getThis();
    }

    public PackageLogsDtoCommandBuilder withDescription(String description) {
        addParameter(CommandArgumentName.DESCRIPTION, description);
        return getThis();
    }

    public PackageLogsDtoCommandBuilder withAuthor(String author) {
        addParameter(CommandArgumentName.AUTHOR, author);
        return getThis();
    }

    /**
     * Both withLogsList overloads write to the same LOG_METADATA_LIST key. One passes a list of
     * per-server metadata and the other a single LogMetadataList, so the receiver must accept
     * either shape under that key.
     */
    public PackageLogsDtoCommandBuilder withLogsList(List<LogServerMetadataList> logServerMetadataList) {
        addParameter(CommandArgumentName.LOG_METADATA_LIST, logServerMetadataList);
        return getThis();
    }

    public PackageLogsDtoCommandBuilder withLogsList(LogMetadataList logMetadataList) {
        addParameter(CommandArgumentName.LOG_METADATA_LIST, logMetadataList);
        return getThis();
    }

    @Override
    protected PackageLogsDtoCommandBuilder getThis() {
        return this;
    }
    @Override
    public CommandInfo build() {
        // The type is set after super.build(), so the returned command is marked PACKAGELOGS.
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PACKAGELOGS);
        return commandInfo;
    }
}
