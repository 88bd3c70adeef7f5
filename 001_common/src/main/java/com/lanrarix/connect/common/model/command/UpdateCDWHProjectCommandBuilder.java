/*
 * Builds a command with the parent's settings, then sets the type on the result to the update
 * project type for this kind of project.
 */
package com.lanrarix.connect.common.model.command;

public class UpdateCDWHProjectCommandBuilder extends CDWHCommandInfoBuilder<UpdateCDWHProjectCommandBuilder>{

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        // Set after super.build(), so it replaces any type the parent may already have assigned.
        commandInfo.setType(CommandType.UPDATECDWHPROJECT);
        return commandInfo;
    }

    @Override
    protected UpdateCDWHProjectCommandBuilder getThis() {
        return this;
    }
}
