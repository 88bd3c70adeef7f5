/*
 * Base for data flow action builders: the setters record a project, a flow name and two flags, and
 * build() marks the command PROCESSDATAFLOW. Subclasses name the action through a
 * DATAFLOW_ACTION_TYPE parameter that they add before calling this build().
 */
package com.lanrarix.connect.common.model.command;

public abstract class DataFlowCommandBuilder<T extends DataFlowCommandBuilder> extends CommandInfoBuilder {

    public T withProjectId(String projectId) {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    public T withDataFlowName(String dataFlowName) {
        addParameter(CommandArgumentName.DATAFLOW_NAME, dataFlowName);
        return getThis();
    }

    /**
     * Both flags are strings, not booleans, and are forwarded unchanged. The force-delete flag is
     * stored under the DATAFLOW_CLEAR_QUEUE_FLAG key.
     */
    public T withDataFlowResumeFlag(String resumeFlag) {
        addParameter(CommandArgumentName.DATAFLOW_RESUME_FLAG, resumeFlag);
        return getThis();
    }

    public T withDataFlowForceDeleteQueueFlag(String forceDeleteQueueFlag) {
        addParameter(CommandArgumentName.DATAFLOW_CLEAR_QUEUE_FLAG, forceDeleteQueueFlag);
        return getThis();
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PROCESSDATAFLOW);
        return commandInfo;
    }

    protected abstract T getThis();

}
