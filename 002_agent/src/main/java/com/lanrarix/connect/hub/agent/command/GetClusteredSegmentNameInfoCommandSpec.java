/*
 * Builds a GetClusteredSegmentNameInfoCommand on the database spec base. The constructor makes
 * host, port and password required and adds required catalog, table and index name arguments with
 * example values. parse leaves parameter handling to preParse, then passes the base's server and
 * connection to the new command and sets its catalog, table and index names from the base fields.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

/**
 * GetClusteredSegmentNameInfoCommandSpec Command spec class to build GetClusteredSegmentNameInfoCommand. This class is
 * responsible for building command object and validation of command parameters.
 */
public class GetClusteredSegmentNameInfoCommandSpec extends DatabaseCommandSpecBase {

    public GetClusteredSegmentNameInfoCommandSpec() {
        super(CommandType.GETCLUSTEREDSEGMENTNAMEINFO, "Get the clustered segment index name info");
        setCommandRequired(CommandArgumentName.DATABASE_HOST, true);
        setCommandRequired(CommandArgumentName.DATABASE_PORT, true);
        setCommandRequired(CommandArgumentName.DATABASE_PASSWORD, true);

        CommandArgumentSpec arg = new CommandArgumentSpec(
                CommandArgumentName.CATALOG_NAME, "catalog name", true);
        arg.setExampleValue("my_catalog");
        arguments.put(CommandArgumentName.CATALOG_NAME, arg);

        arg = new CommandArgumentSpec(
                CommandArgumentName.TABLE_NAME, "table name", true);
        arg.setExampleValue("schema.table1");
        arguments.put(CommandArgumentName.TABLE_NAME, arg);


        arg = new CommandArgumentSpec(
                CommandArgumentName.INDEX_NAME, "index name", true);
        arg.setExampleValue("pk_table_index");
        arguments.put(CommandArgumentName.INDEX_NAME, arg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {

        // Runs before server, databaseConnection and the name fields are read below.
        preParse(commandInfo);

        GetClusteredSegmentNameInfoCommand command = new GetClusteredSegmentNameInfoCommand(server, databaseConnection);
        // The catalog and table values come from the base fields named as patterns and are handed
        // to the command as its catalog and table names.
        command.setCatalogName(catalogPattern);
        command.setTableName(tablePattern);
        command.setIndexName(indexName);
        return command;
    }
}
