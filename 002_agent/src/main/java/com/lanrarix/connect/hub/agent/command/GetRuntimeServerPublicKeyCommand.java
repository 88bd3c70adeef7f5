/*
 * Fetches a runtime server's public key from the listener helper and wraps it in a command
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

public class GetRuntimeServerPublicKeyCommand extends ShareCommandBase {
    public GetRuntimeServerPublicKeyCommand(RuntimeServer runtimeServer) {
        super(runtimeServer);
    }

    @Override
    public CommandResponse execute() {
        // No arguments besides the runtime server are needed.
        ResponsePayLoad publicKeyInfo = listenerHelper.getRuntimeServerPublicKey(runtimeServer);
        CommandResponse response = new CommandResponse();
        response.setResponse(publicKeyInfo);
        return response;
    }
}
