package com.lanrarix.connect.hub.agent.command;

import lombok.EqualsAndHashCode;

/**
 * Abstract class providing common fields/methods for commands which action a dataflow
 */
@EqualsAndHashCode(callSuper = true)
public abstract class ProcessDataflowCommandBase extends ShareCommandBase {

    /*
     * Fields
     */
    protected String projectId;
    /**
     * Protected so that subclasses read these fields directly in execute. action is kept as the
     * raw text given, not an enum.
     */
    protected String dataflowName;
    protected String action;
    
    /**
     * Constructs the common info for commands which mutate dataflows
     *
     * @param projectId
     * @param dataflowName
     * @param action
     */
    protected ProcessDataflowCommandBase(String projectId, String dataflowName, String action) {
        super(null);
        this.projectId = projectId;
        this.dataflowName = dataflowName;
        this.action = action;
    }
}
