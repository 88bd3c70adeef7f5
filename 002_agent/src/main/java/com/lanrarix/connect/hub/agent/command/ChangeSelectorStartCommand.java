package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;

/**
 * <p>
 * This command instructs the Agent to start the specified Change Selector.  The
 * Agent needs to know whether to start the CS in "warm" mode.
 * </p>
 */
public class ChangeSelectorStartCommand extends ProcessChangeSelectorCommand {

    /**
     * Only the start action passes warm start, receiver and sequence through to the base command.
     */
    public ChangeSelectorStartCommand(String projectId, String serverName, String csName, Boolean csWarmStart, String csReceiver, String csSequence) {
        super(projectId, serverName, ChangeSelectorAction.START, csName, csWarmStart, csReceiver, csSequence);
    }

}
