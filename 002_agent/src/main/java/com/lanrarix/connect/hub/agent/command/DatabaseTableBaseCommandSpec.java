/*
 * Specialises the database spec for table-level commands by adding catalog, schema and table
 * pattern arguments. parse runs preParse, asks the subclass for a command through getCommand, then
 * copies the three parsed patterns onto it. The column pattern and index name parsed by the base
 * are not passed on here.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public abstract class DatabaseTableBaseCommandSpec extends DatabaseCommandSpecBase {
    protected DatabaseTableBaseCommandSpec(CommandType commandType, String description) {
        super(commandType, description);

        addCatalogPatternArgument();
        addSchemaPatternArgument();
        addTablePatternArgument();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        this.preParse(commandInfo);

        // getCommand receives the server and connection that preParse has just set, so this call
        // must come after preParse.
        DatabaseTableBaseCommand command = getCommand(server, databaseConnection);
        command.setCatalogPattern(this.catalogPattern);
        command.setSchemaPattern(this.schemaPattern);
        command.setTablePattern(this.tablePattern);

        return command;
    }

    protected abstract DatabaseTableBaseCommand getCommand(RuntimeServer server, CDCDatabaseConnection databaseConnection);
}
