/*
 * Starts a CDWH pipeline by passing the given DTO and the "start" action to the parent command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.dto.CDWHCommandDto;

public class StartCDWHPipelineCommand extends ProcessCDWHDataFlowCommand {
    public StartCDWHPipelineCommand(CDWHCommandDto params) {
        super(params, "start");
    }
}
