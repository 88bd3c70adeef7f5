/*
 * Declares the runtime server info command, which needs only the runtime server arguments and runs
 * as a listener command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

/**
 * This command is to get info about the runtime server
 */
public class GetServerInfoCommandSpec extends CommandSpec {

    public GetServerInfoCommandSpec() {
        super(CommandType.GETRUNTIMESERVERINFO, "Get info about  runtime server");
        initRuntimeServerArguments();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);
        // Validation runs after the server has been built from the parameters.
        validateSpec();
        return new GetServerInfoShareCommand(server);
    }

}
