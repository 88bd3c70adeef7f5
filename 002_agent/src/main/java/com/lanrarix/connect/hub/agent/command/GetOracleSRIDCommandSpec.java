/*
 * Parses a request for an Oracle column's SRID and builds the command from the connection and the
 * three patterns read by preParse.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

/**
 * This command is to get the oracle field's SRID
 *
 */
public class GetOracleSRIDCommandSpec extends DatabaseCommandSpecBase {

    public GetOracleSRIDCommandSpec() {
        super(CommandType.GETORACLESRID, "Get the oracle field's SRID");
        addCatalogPatternArgument();
        addTablePatternArgument();
        addColumnPatternArgument();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        // Must run first: it fills the server, connection and pattern fields read below.
        preParse(commandInfo);
        GetOracleSRIDCommand command = new GetOracleSRIDCommand(server, databaseConnection);
        // The patterns are passed on as plain names.
        command.setCatalogName(catalogPattern);
        command.setTableName(tablePattern);
        command.setColumnName(columnPattern);
        return command;
    }
}
