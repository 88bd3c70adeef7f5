package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;

/**
 * <p>
 * This command instructs the Agent to truncate the logs of the specified Change Selector.
 * </p>
 */
public class ChangeSelectorCropLogsCommand extends ProcessChangeSelectorCommand {

    /**
     * Truncating logs needs only the selector name and passes no further options.
     */
    public ChangeSelectorCropLogsCommand(String projectId, String serverName, String csName) {
        super(projectId, serverName, ChangeSelectorAction.CROP_LOGS, csName);
    }

}
