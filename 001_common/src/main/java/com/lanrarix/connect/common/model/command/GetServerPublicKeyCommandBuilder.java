/*
 * Builds the command that fetches a runtime server's public key, using only the parameters the
 * runtime-server builder collects.
 */
package com.lanrarix.connect.common.model.command;

public class GetServerPublicKeyCommandBuilder extends RuntimeServerCommandInfoBuilder<GetServerPublicKeyCommandBuilder>
{
    @Override
    protected GetServerPublicKeyCommandBuilder getThis()
    {
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The command type is GETRUNTIMESERVERPUBLICKEY, which is not the class name, and it is
        // set after the parent's build.
        commandInfo.setType(CommandType.GETRUNTIMESERVERPUBLICKEY);
        return commandInfo;
    }
}
