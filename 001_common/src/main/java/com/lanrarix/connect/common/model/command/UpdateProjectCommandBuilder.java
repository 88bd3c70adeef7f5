/*
 * Collects project update arguments as plain string parameters through chainable setters, then
 * build takes the parent's command and stamps it with the update project type. Each setter stores
 * one value under its own argument name and returns this builder.
 */
package com.lanrarix.connect.common.model.command;

/**
 * Builder for the project update command
 *
 */
public class UpdateProjectCommandBuilder extends CommandInfoBuilder {

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        // Set after super.build(), so this type replaces any type the parent assigned.
        commandInfo.setType(CommandType.UPDATEPROJECT);
        return commandInfo;
    }

    public UpdateProjectCommandBuilder withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    /**
     * The timeout is kept as the given text; nothing here parses or range-checks it.
     */
    public UpdateProjectCommandBuilder withUpdateProjectQueueTimeout(String queueTimeout) {
        addParameter(CommandArgumentName.UPDATE_PROJECT_QUEUE_TIMEOUT, queueTimeout);
        return getThis();
    }

    public UpdateProjectCommandBuilder withUpdateProjectStopRequestTimeout(String stopRequestTimeout) {
        addParameter(CommandArgumentName.UPDATE_PROJECT_STOP_REQUEST_TIMEOUT, stopRequestTimeout);
        return getThis();
    }

    public UpdateProjectCommandBuilder withUpdateProjectTableCaptureTimeout(String tableCaptureTimeout) {
        addParameter(CommandArgumentName.UPDATE_PROJECT_TABLE_CAPTURE_TIMEOUT, tableCaptureTimeout);
        return getThis();
    }

    /**
     * The force-deploy flag is passed as a string, not a boolean, so the caller chooses its exact
     * text.
     */
    public UpdateProjectCommandBuilder withUpdateProjectForceDeploy(String foreDeploy) {
        addParameter(CommandArgumentName.UPDATE_PROJECT_FORCE_DEPLOY, foreDeploy);
        return getThis();
    }

    /**
     * All names go in under the single DATAFLOW_NAME argument, so a caller passes them together in
     * this one string.
     */
    public UpdateProjectCommandBuilder withDataFlowNames(String dataFlowNames) {
        addParameter(CommandArgumentName.DATAFLOW_NAME, dataFlowNames);
        return getThis();
    }

    /**
     * Returns the concrete type so that chained calls stay on this builder.
     */
    protected UpdateProjectCommandBuilder getThis() {
        return this;
    }
}
