/*
 * Declares the schema-listing command with catalog and schema pattern arguments. parse builds the
 * command from the server and connection available after preParse, then copies the parsed
 * catalogPattern and schemaPattern onto it.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class ListDatabaseSchemasCommandSpec extends DatabaseCommandSpecBase{

    public ListDatabaseSchemasCommandSpec() {
        super(CommandType.LISTDATABASESCHEMAS, "List Database schemas");
        addCatalogPatternArgument();
        addSchemaPatternArgument();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        // Runs first because server, databaseConnection and both pattern fields used below are
        // inherited, and they are read only after preParse has handled the command info.
        preParse(commandInfo);
        ListDatabaseSchemasCommand command = new ListDatabaseSchemasCommand(server, databaseConnection);
        command.setCatalogPattern(catalogPattern);
        command.setSchemaPattern(schemaPattern);
        return command;
    }
}
