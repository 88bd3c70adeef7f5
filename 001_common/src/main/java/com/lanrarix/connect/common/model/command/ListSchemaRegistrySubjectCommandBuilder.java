/*
 * Builds the command that lists a single schema registry subject, named through withSubjectName(),
 * on top of the inherited schema registry parameters.
 */
package com.lanrarix.connect.common.model.command;

public class ListSchemaRegistrySubjectCommandBuilder
        extends SchemaRegistryCommandBuilder<ListSchemaRegistrySubjectCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is LISTSCHEMAREGISTRYSUBJECT, singular, and differs from the plural listing
        // command.
        commandInfo.setType(CommandType.LISTSCHEMAREGISTRYSUBJECT);
        return commandInfo;
    }

    @Override
    protected ListSchemaRegistrySubjectCommandBuilder getThis()
    {
        return this;
    }

    public ListSchemaRegistrySubjectCommandBuilder withSubjectName(String subjectName)
    {
        // The name goes under SUBJECT_NAME, and getThis() here simply returns this.
        addParameter(CommandArgumentName.SUBJECT_NAME, subjectName);
        return getThis();
    }
}
