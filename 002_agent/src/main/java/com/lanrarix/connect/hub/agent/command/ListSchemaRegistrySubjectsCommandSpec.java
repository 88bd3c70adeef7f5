/*
 * Spec for listing schema-registry subjects. It registers only the shared schema-registry
 * arguments, and parse passes the server and connection produced by preParse to the command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class ListSchemaRegistrySubjectsCommandSpec extends SchemaRegistryCommandSpecBase{
    public ListSchemaRegistrySubjectsCommandSpec(){
        super(CommandType.LISTSCHEMAREGISTRYSUBJECTS, "List Schema Registry subjects");
        initSRArguments();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        return new ListSchemaRegistrySubjectsCommand(server, databaseConnection);
    }
}
