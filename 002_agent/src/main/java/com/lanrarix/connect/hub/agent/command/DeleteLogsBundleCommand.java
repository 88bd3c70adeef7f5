/*
 * Deletes a logs bundle through the job controller client, identified by a task name and a Base64
 * package name copied from the DTO at construction. The response body is wrapped in a
 * StringResponse; a ResponseStatusException is turned into a CommandResponseError and rethrown as
 * CommonRuntimeException. Equality and hash code use the same two fields, so equal commands hash
 * alike.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.DeleteLogsBundleDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

public class DeleteLogsBundleCommand extends ShareCommandBase {
    String packageNameBase64;
    String taskName;
    public DeleteLogsBundleCommand(DeleteLogsBundleDto deleteLogsBundleDto) {
        // No runtime server is given to the base; execute uses only the job controller client.
        super(null);
        this.taskName = deleteLogsBundleDto.getTaskName();
        this.packageNameBase64 = deleteLogsBundleDto.getPackageNameBase64();
    }

    @Override
    public CommandResponse execute() {
        try {
            ResponseEntity<String> resp = getJobControllerClient().deleteLogsBundle(taskName, packageNameBase64);
            CommandResponse response = new CommandResponse();
            response.setResponse(new StringResponse(resp.getBody()));
            return response;
        } catch (ResponseStatusException e) {
            CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
            throw new CommonRuntimeException(responseError);
        }
    }

    public boolean equals(Object object){
        if (!(object instanceof DeleteLogsBundleCommand))
            return false;
        DeleteLogsBundleCommand obj = (DeleteLogsBundleCommand) object;
        // Calls equals on this object's fields, so a null task or package name here throws
        // NullPointerException, while a null on the other object just compares unequal.
        return this.packageNameBase64.equals(obj.packageNameBase64) && this.taskName.equals(obj.taskName);
    }

    public int hashCode() {
        // 13 and 29 are the builder's initial value and multiplier; equals and hashCode must keep
        // using the same fields.
        return new HashCodeBuilder(13,29).append(this.packageNameBase64).append(this.taskName).toHashCode();
    }
}
