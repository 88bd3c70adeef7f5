/*
 * Asks the job controller to start packaging the logs described by a PackageLogsDto, and returns
 * the controller's response body as a string response. No runtime server is passed to the base
 * class, because the request goes through the job controller client instead. A
 * ResponseStatusException from that call is turned into a CommandResponseError and rethrown as
 * CommonRuntimeException. Any other exception passes through unchanged.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.PackageLogsDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

public class PackagingLogsCommand extends ShareCommandBase {

    PackageLogsDto packageLogsDto;

    public PackagingLogsCommand(PackageLogsDto packageLogsDto) {
        super(null);
        this.packageLogsDto = packageLogsDto;
    }

    @Override
    public CommandResponse execute() {
        try {
            ResponseEntity<String> resp = getJobControllerClient().startPackaging(
                    packageLogsDto.getProjectId(), packageLogsDto.getProjectName(),
                    packageLogsDto.getAgentId(), packageLogsDto.getAgentName(),
                    packageLogsDto.getBundleName(), packageLogsDto.getDescription(),
                    packageLogsDto.getAuthor(), packageLogsDto.getLogMetadataList()
            );
            CommandResponse response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
            return response;
        } catch (ResponseStatusException e) {
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }
}
