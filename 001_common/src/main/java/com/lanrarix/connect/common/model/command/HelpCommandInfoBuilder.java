/*
 * Builds a HELP command. forCommand() optionally names the command to describe, and build() stamps
 * HELP as the type.
 */
package com.lanrarix.connect.common.model.command;

public class HelpCommandInfoBuilder extends CommandInfoBuilder
{
    public HelpCommandInfoBuilder forCommand(CommandType commandType)
    {
        // Both null and UNKNOWN_COMMAND are refused with a NullPointerException, while a valid
        // type is stored as its toString() text under COMMAND_NAME.
        if (commandType == null || commandType == CommandType.UNKNOWN_COMMAND) {throw new NullPointerException("Invalid command type: " + commandType);}
        addParameter(CommandArgumentName.COMMAND_NAME, commandType.toString());
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.HELP);
        return commandInfo;
    }
}
