package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;

/**
 * <p>
 * This command instructs the Agent to stop the specified Change Selector.
 * </p>
 */
public class ChangeSelectorStopCommand extends ProcessChangeSelectorCommand {

    /**
     * Stopping needs only the selector name, the same as cropping logs.
     */
    public ChangeSelectorStopCommand(String projectId, String serverName, String csName) {
        super(projectId, serverName, ChangeSelectorAction.STOP, csName);
    }

}
