/*
 * Spec for the Snowflake warehouse listing. It adds no arguments to those of the database base,
 * and parse hands the server and connection from preParse to the command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class ListSnowflakeWarehousesCommandSpec extends DatabaseCommandSpecBase {
    public ListSnowflakeWarehousesCommandSpec(){
        super(CommandType.LISTSNOWFLAKEWAREHOUSES, "list the snowflake warehouses");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        return new ListSnowflakeWarehousesCommand(server, databaseConnection);
    }
}
