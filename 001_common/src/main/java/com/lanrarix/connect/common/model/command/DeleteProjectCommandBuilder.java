/*
 * Builds a DELETEPROJECT command directly on CommandInfoBuilder, carrying the project name, the
 * project id and the list of runtime servers involved.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.dto.RuntimeServer;

import java.util.List;

public class DeleteProjectCommandBuilder extends CommandInfoBuilder {

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.DELETEPROJECT);
        return commandInfo;
    }

    public DeleteProjectCommandBuilder withProjectName(String projectName) {
        addParameter(CommandArgumentName.PROJECT_NAME, projectName);
        return this.getThis();
    }

    public DeleteProjectCommandBuilder withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return this.getThis();
    }

    /**
     * The whole RuntimeServer list is a single parameter value, and an empty list is accepted
     * here.
     */
    public DeleteProjectCommandBuilder withServers(List<RuntimeServer> servers) {
        addParameter(CommandArgumentName.RUNTIME_SERVERS, servers);
        return this.getThis();
    }

    /**
     * The setters return through this so that calls chain, e.g.
     * withProjectName(..).withProjectId(..).build().
     */
    protected DeleteProjectCommandBuilder getThis() {
        return this;
    }

}
