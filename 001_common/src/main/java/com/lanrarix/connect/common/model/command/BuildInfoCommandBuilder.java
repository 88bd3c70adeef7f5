/*
 * Takes the CommandInfo built from the base builder's collected parameters and stamps it with the
 * BUILDINFO command type.
 */
package com.lanrarix.connect.common.model.command;

public class BuildInfoCommandBuilder extends CommandInfoBuilder {

    @Override
    public CommandInfo build() {
        CommandInfo commandInfo = super.build();
        commandInfo.setType(CommandType.BUILDINFO);
        return commandInfo;
    }
}
