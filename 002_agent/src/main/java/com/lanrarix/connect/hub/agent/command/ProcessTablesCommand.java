/*
 * Runs the processTables operation for one dataflow through the job controller client. It sends
 * the project ID, dataflow name and action inherited from ProcessDataflowCommandBase, plus the
 * table selection given at construction. It returns the reply body as a string response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.StringResponse;
import com.lanrarix.connect.common.model.dto.TableCaptureInfo;

import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

/**
 * Command class to execute processTables API on a runtime server
 *
 */
@Slf4j

@EqualsAndHashCode(callSuper = true)
public class ProcessTablesCommand extends ProcessDataflowCommandBase {
    private TableCaptureInfo tableCaptureInfo;

    public ProcessTablesCommand(String projectId, String dataflowName, String action, TableCaptureInfo tableCaptureInfo) {
        super(projectId, dataflowName, action);
        this.tableCaptureInfo = tableCaptureInfo;
    }

    @Override
    public CommandResponse execute() {
        CommandResponse response;
        // The whole body is wrapped in a StringResponse as one string; it is not parsed here.
        try {
            ResponseEntity<String> resp = this.getJobControllerClient().processTables(
                    this.projectId,
                    this.dataflowName,
                    this.action,
                    tableCaptureInfo);
            response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
        } catch (ResponseStatusException e) {
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
        return response;
    }

}
