package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.hub.onpremise.core.model.ChangeSelectorAction;

/**
 * <p>
 * This command instructs the Agent to get the logs of the specified Change Selector.
 * </p>
 */
public class ChangeSelectorGetLogsCommand extends ProcessChangeSelectorCommand {

    /**
     * The log entry count is a boxed Integer passed unchanged to the base command.
     */
    public ChangeSelectorGetLogsCommand(String projectId, String serverName, String csName, Integer csLogEntries) {
        super(projectId, serverName, ChangeSelectorAction.GET_LOGS, csName, csLogEntries);
    }

}
