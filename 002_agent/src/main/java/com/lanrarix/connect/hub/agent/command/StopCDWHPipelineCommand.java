/*
 * Stops a CDWH pipeline by passing the given DTO and the "stop" action to the parent command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.dto.CDWHCommandDto;

public class StopCDWHPipelineCommand extends ProcessCDWHDataFlowCommand {
    public StopCDWHPipelineCommand(CDWHCommandDto params) {
        super(params, "stop");
    }
}
