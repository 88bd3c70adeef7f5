/*
 * Builds the command that checks whether an Oracle database uses a UTF-16 character set, with only
 * the inherited database parameters.
 */
package com.lanrarix.connect.common.model.command;

public class IsOracleUtf16CharsetUsedCommandBuilder
        extends DatabaseCommandInfoBuilder<IsOracleUtf16CharsetUsedCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is assigned after super.build() runs.
        commandInfo.setType(CommandType.ISORACLEUTF16CHARSETUSED);
        return commandInfo;
    }

    @Override
    protected IsOracleUtf16CharsetUsedCommandBuilder getThis()
    {
        return this;
    }
}
