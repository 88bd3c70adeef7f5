/*
 * Builds the command that checks whether Oracle's maximum string size is extended, adding no
 * parameters of its own beyond the database builder's.
 */
package com.lanrarix.connect.common.model.command;

public class IsOracleMaxStringSizeExtendedCommandBuilder
        extends DatabaseCommandInfoBuilder<IsOracleMaxStringSizeExtendedCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after the parent's build, so this value is the one returned.
        commandInfo.setType(CommandType.ISORACLEMAXSTRINGSIZEEXTENDED);
        return commandInfo;
    }

    @Override
    protected IsOracleMaxStringSizeExtendedCommandBuilder getThis()
    {
        return this;
    }
}
