/*
 * Hands the given CDWH parameters to the parent data-flow command with the operation name
 * delete_queue.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.dto.CDWHCommandDto;

public class DeleteCDWHQueueCommand extends ProcessCDWHDataFlowCommand {

	public DeleteCDWHQueueCommand(CDWHCommandDto params) {
		super(params,"delete_queue");
	}

}
