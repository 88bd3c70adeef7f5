/*
 * Builds a PROCESSTABLES command that names a project, a data flow, a data connection and an
 * action type, and lists the tables to process. Tables can be given as a flat list, as a nested
 * map, or both, and each form goes under its own key. build() takes the parent's CommandInfo and
 * sets its type.
 */
package com.lanrarix.connect.common.model.command;

import java.util.List;
import java.util.Map;

public class ProcessTablesCommandBuilder extends CommandInfoBuilder {
    
    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.PROCESSTABLES);
        return commandInfo;
    }
    
    public ProcessTablesCommandBuilder withProjectId(String projectId){
        this.addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    public ProcessTablesCommandBuilder withDataFlowName(String dataFlowName) {
        this.addParameter(CommandArgumentName.DATAFLOW_NAME, dataFlowName);
        return getThis();
    }

    public ProcessTablesCommandBuilder withActionType(String actionType) {
        this.addParameter(CommandArgumentName.TABLE_ACTION_TYPE, actionType);
        return getThis();
    }

    public ProcessTablesCommandBuilder withDataConnectionName(String dataConnectionName) {
        this.addParameter(CommandArgumentName.DATA_CONNECTION_NAME, dataConnectionName);
        return getThis();
    }

    public ProcessTablesCommandBuilder withProcessTablesList(List<String> tablesToProcess) {
        this.addParameter(CommandArgumentName.PROCESS_TABLES_LIST, tablesToProcess);
        return getThis();
    }

    /**
     * The map is stored as given, with string keys at two levels that each end in a list of
     * strings. No flattening or checking happens here.
     */
    public ProcessTablesCommandBuilder withProcessTablesMap(Map<String, Map<String, List<String>>> tablesToProcess) {
        this.addParameter(CommandArgumentName.PROCESS_TABLES_MAP, tablesToProcess);
        return getThis();
    }

    protected ProcessTablesCommandBuilder getThis() {
        return this;
    }
}
