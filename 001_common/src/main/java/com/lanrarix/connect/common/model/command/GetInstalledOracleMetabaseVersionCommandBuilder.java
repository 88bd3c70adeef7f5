/*
 * Builds the command that asks for the installed Oracle metabase version by taking the inherited
 * builder's result and stamping its command type on it.
 */
package com.lanrarix.connect.common.model.command;

public class GetInstalledOracleMetabaseVersionCommandBuilder
        extends OracleMetabaseCommandBuilder<GetInstalledOracleMetabaseVersionCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after super.build() runs, so this value is the one the returned object
        // carries.
        commandInfo.setType(CommandType.GETINSTALLEDORACLEMETABASEVERSION);
        return commandInfo;
    }

    @Override
    protected GetInstalledOracleMetabaseVersionCommandBuilder getThis()
    {
        return this;
    }
}
