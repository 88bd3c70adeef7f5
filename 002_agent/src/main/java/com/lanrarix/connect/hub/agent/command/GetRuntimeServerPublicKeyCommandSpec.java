/*
 * Declares the public-key command and picks how to run it from the runtime server's type. An OPEN
 * server is asked through the listener, while any other type goes through the SQData management
 * service.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.lanrarix.connect.common.model.project.SQDataServer;

/**
 * This command is to get public key of the runtime server
 */
public class GetRuntimeServerPublicKeyCommandSpec extends CommandSpec {

    public GetRuntimeServerPublicKeyCommandSpec() {
        super(CommandType.GETRUNTIMESERVERPUBLICKEY, "Get public key of the runtime server");
        initRuntimeServerArguments();
        // Optional, with a local default; only the SQData path uses it.
        addCommandArg(CommandArgumentName.SQD_SERVICE_ADDRESS, "Address of SQData Management Service", false, null,
                "http://localhost:8026");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);
        // Built for every type, though the OPEN branch does not use it.
        SQDataServer sqdServer = buildSQDServerInfo(commandInfo);
        validateSpec();
        // For example, a server of type OPEN yields GetRuntimeServerPublicKeyCommand, and every
        // other type yields the SQD variant.
        if (server.getType() == RuntimeServerType.OPEN) {
            return new GetRuntimeServerPublicKeyCommand(server);
        }
        else {
            return new GetRuntimeServerPublicKeySQDCommand(server, sqdServer);
        }
    }
}
