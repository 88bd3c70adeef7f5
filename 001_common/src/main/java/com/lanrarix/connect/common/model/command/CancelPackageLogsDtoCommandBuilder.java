/*
 * Builds a runtime-server command that cancels logs packaging, adding a task name to the inherited
 * parameters and typing the result CANCELLOGSPACKAGING.
 */
package com.lanrarix.connect.common.model.command;

public class CancelPackageLogsDtoCommandBuilder extends RuntimeServerCommandInfoBuilder<CancelPackageLogsDtoCommandBuilder> {
    public CancelPackageLogsDtoCommandBuilder withTaskName(String taskName){
        addParameter(CommandArgumentName.TASK_NAME, taskName);
        return getThis();
    }
    /**
     * Returning this lets inherited runtime-server setters chain back to this class.
     */
    @Override
    protected CancelPackageLogsDtoCommandBuilder getThis() {
        return this;
    }

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.CANCELLOGSPACKAGING);
        return commandInfo;
    }
}
