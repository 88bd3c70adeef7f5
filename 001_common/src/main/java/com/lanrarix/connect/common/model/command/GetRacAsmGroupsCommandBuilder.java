package com.lanrarix.connect.common.model.command;

/**
 * Builds the command that fetches RAC ASM groups, adding no parameters beyond what the database
 * builder collects.
 */
public class GetRacAsmGroupsCommandBuilder extends DatabaseCommandInfoBuilder<GetRacAsmGroupsCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is assigned only after super.build() has produced the object.
        commandInfo.setType(CommandType.GETRACASMGROUPS);
        return commandInfo;
    }

    @Override
    protected GetRacAsmGroupsCommandBuilder getThis()
    {
        return this;
    }
}
