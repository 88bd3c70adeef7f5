/*
 * Builds an SQDLOGSPROCESS command that pairs runtime server settings with a log action, an action
 * value, a project, a pipeline name and log options. Setters return this for chaining, and build()
 * sets the type on the parent's CommandInfo.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.SQDataLogsAction;

import java.util.List;

public class SQDataLogProcessCommandBuilder extends RuntimeServerCommandInfoBuilder<SQDataLogProcessCommandBuilder> {
    public SQDataLogProcessCommandBuilder withAction(SQDataLogsAction value) {
        // The action enum is stored as its toString() text, so a null action throws
        // NullPointerException here.
        addParameter(CommandArgumentName.ACTION_TYPE, value.toString());
        return this;
    }

    public SQDataLogProcessCommandBuilder withActionValue(String value) {
        addParameter(CommandArgumentName.ACTION_VALUE, value);
        return this;
    }

    public SQDataLogProcessCommandBuilder withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return this;
    }

    public SQDataLogProcessCommandBuilder withLogOptions(List<String> options) {
        addParameter(CommandArgumentName.LOG_OPTIONS, options);
        return this;
    }

    public SQDataLogProcessCommandBuilder withPipelineName(String name) {
        // The pipeline name is stored under the DATAFLOW_NAME key.
        addParameter(CommandArgumentName.DATAFLOW_NAME, name);
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.SQDLOGSPROCESS);
        return commandInfo;
    }

    @Override
    protected SQDataLogProcessCommandBuilder getThis() {
        return this;
    }

}
