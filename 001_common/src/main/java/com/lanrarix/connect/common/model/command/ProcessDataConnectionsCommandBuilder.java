/*
 * Builds a PROCESSDATACONNECTIONS command that names a project, a data flow, an action type and
 * the data connections to act on. It extends the plain CommandInfoBuilder, so no runtime server
 * setters are available. build() gets the CommandInfo from the parent and then sets its type.
 */
package com.lanrarix.connect.common.model.command;

import java.util.List;

public class ProcessDataConnectionsCommandBuilder extends CommandInfoBuilder {

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PROCESSDATACONNECTIONS);
        return commandInfo;
    }

    public ProcessDataConnectionsCommandBuilder withProjectId(String projectId){
        this.addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    public ProcessDataConnectionsCommandBuilder withDataFlowName(String dataFlowName) {
        this.addParameter(CommandArgumentName.DATAFLOW_NAME, dataFlowName);
        return getThis();
    }

    public ProcessDataConnectionsCommandBuilder withActionType(String actionType) {
        this.addParameter(CommandArgumentName.TABLE_ACTION_TYPE, actionType);
        return getThis();
    }

    public ProcessDataConnectionsCommandBuilder withDataConnectionList(List<String> dataConnectionList) {
        // The connection list is filed under the SERVER_CAPTURE_INFO key rather than a
        // data-connection key, so readers must look it up there.
        this.addParameter(CommandArgumentName.SERVER_CAPTURE_INFO, dataConnectionList);
        return getThis();
    }

    protected ProcessDataConnectionsCommandBuilder getThis() {
        return this;
    }
}
