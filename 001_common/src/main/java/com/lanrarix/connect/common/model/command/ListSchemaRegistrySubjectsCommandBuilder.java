/*
 * Builds the command that lists schema registry subjects, with no parameters beyond those of the
 * schema registry builder.
 */
package com.lanrarix.connect.common.model.command;

public class ListSchemaRegistrySubjectsCommandBuilder
        extends SchemaRegistryCommandBuilder<ListSchemaRegistrySubjectsCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after super.build().
        commandInfo.setType(CommandType.LISTSCHEMAREGISTRYSUBJECTS);
        return commandInfo;
    }

    @Override
    protected ListSchemaRegistrySubjectsCommandBuilder getThis()
    {
        return this;
    }
}
