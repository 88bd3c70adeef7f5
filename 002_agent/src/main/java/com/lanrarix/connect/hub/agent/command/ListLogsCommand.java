/*
 * Forwards a log-listing request to the job controller through a long-timeout client and returns
 * the response body as the command's result. The command is not tied to one runtime server, so the
 * base is built with null. A ResponseStatusException from the call is converted and rethrown, and
 * other exceptions pass through unchanged.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ListLogsDto;
import com.lanrarix.connect.common.model.dto.LogMetadataResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

public class ListLogsCommand extends ShareCommandBase{
    ListLogsDto listLogsDto;
    public ListLogsCommand(ListLogsDto listLogsDto) {
        super(null);
        this.listLogsDto = listLogsDto;
    }
    @Override
    public CommandResponse execute() {
        try {
            ResponseEntity<LogMetadataResponse> resp = getJobControllerLongTimeoutClient().getLogsMetaData(listLogsDto);
            CommandResponse response = new CommandResponse();
            // Only the body is kept; the HTTP status and headers of the ResponseEntity are
            // dropped.
            response.setResponse(resp.getBody());
            return response;
        }catch (ResponseStatusException e){
            // Turns the HTTP status failure into a CommandResponseError so that the caller
            // receives it wrapped in CommonRuntimeException.
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }
}
