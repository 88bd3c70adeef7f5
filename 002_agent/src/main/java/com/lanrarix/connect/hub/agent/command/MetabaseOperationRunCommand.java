/*
 * Runs one metabase operation on the listener for the given runtime server and returns the
 * listener's payload as the command response. The metabase object, built by MetabaseCommandSpec,
 * already holds the operation type and every parameter value.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.metabase.CDCListenerMetabase;

public class MetabaseOperationRunCommand extends ShareCommandBase {
    private final CDCListenerMetabase metabaseInfo;

    public MetabaseOperationRunCommand(RuntimeServer server, CDCListenerMetabase metabaseInfo) {
        super(server);
        this.metabaseInfo = metabaseInfo;
    }

    @Override
    public CommandResponse execute() {
        ResponsePayLoad version = listenerHelper.runMetabaseOperation(runtimeServer, metabaseInfo);
        CommandResponse response = new CommandResponse();
        response.setResponse(version);
        return response;
    }
}
