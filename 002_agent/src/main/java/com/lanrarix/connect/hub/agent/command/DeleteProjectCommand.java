/*
 * Deletes a project by passing the whole ProjectDeleteDto, holding id, name and runtime servers,
 * to the job controller's long-timeout client, and returns the response body as a StringResponse.
 * No runtime server is given to the base class. A ResponseStatusException becomes a
 * CommandResponseError wrapped in CommonRuntimeException.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.exceptions.CommandResponseError;
import com.lanrarix.connect.common.exceptions.CommonErrorUtil;
import com.lanrarix.connect.common.exceptions.CommonRuntimeException;
import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ProjectDeleteDto;
import com.lanrarix.connect.common.model.dto.StringResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.server.ResponseStatusException;

public class DeleteProjectCommand extends ShareCommandBase {
   private final ProjectDeleteDto projectDeleteDto;

   public DeleteProjectCommand(ProjectDeleteDto projectDeleteDto) {
      super(null);
      this.projectDeleteDto = projectDeleteDto;
   }

   @Override
   public CommandResponse execute() {
      try {
         // Uses the long-timeout client rather than the plain one used by the logs-bundle delete.
         ResponseEntity<String> resp = getJobControllerLongTimeoutClient().deleteProject(projectDeleteDto);
         CommandResponse response = new CommandResponse();
         response.setResponse(new StringResponse(resp.getBody()));
         return response;
      } catch (ResponseStatusException e) {
         CommandResponseError responseError = CommonErrorUtil.createCommandResponseError(e);
         throw new CommonRuntimeException(responseError);
      }
   }
}
