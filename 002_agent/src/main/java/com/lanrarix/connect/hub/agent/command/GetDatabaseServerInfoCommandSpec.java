package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

/**
 * GetDatabaseServerInfoCommandSpec: Command spec class to build GetDatabaseServerInfoFromShareCommand.
 * This class is responsible for building command object and validation of command parameters.
 */
public class GetDatabaseServerInfoCommandSpec extends DatabaseCommandSpecBase {

    /**
     * Adds no arguments beyond those of the parent spec.
     */
    public GetDatabaseServerInfoCommandSpec() {
        super(CommandType.GETDATABASESERVERINFO,"Get the specified Database server info");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        // Must run before the inherited server and connection are read.
        preParse(commandInfo);
        return new GetDatabaseServerInfoFromShareCommand(server, databaseConnection);
    }
}
