/*
 * Spec for the single-subject schema-registry command. It registers the shared schema-registry
 * arguments plus a required SUBJECT_NAME argument. parse hands the inherited server,
 * databaseConnection and subject to the command after preParse has run.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class ListSchemaRegistrySubjectCommandSpec extends SchemaRegistryCommandSpecBase{
    public ListSchemaRegistrySubjectCommandSpec(){
        super(CommandType.LISTSCHEMAREGISTRYSUBJECT, "List Schema Registry subject info");
        initSRArguments();
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.SUBJECT_NAME, "name of a subject in the schema-registry", true);
        arg.setExampleValue("mysubject1");
        // The SUBJECT_NAME key is put after initSRArguments, so if that call also used this key,
        // this entry would replace it.
        arguments.put(CommandArgumentName.SUBJECT_NAME, arg);
    }
    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        // Passes the values as they stand once preParse has returned.
        return new ListSchemaRegistrySubjectCommand(server, databaseConnection, subject);
    }
}
