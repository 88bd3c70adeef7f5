/*
 * Builds a DeleteProjectCommand from three required arguments: project name, project id and the
 * list of runtime servers. The constructor registers their specs directly in the arguments map
 * with example values. buildProjectDeleteDto consumes every parameter, copying the three known
 * ones into a ProjectDeleteDto and marking each option as specified, while convertListParameter
 * turns the servers value into RuntimeServer objects. parse calls validateSpec after the DTO is
 * built and before the command is created.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ProjectDeleteDto;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.hub.agent.exceptions.CommandParsingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DeleteProjectCommandSpec Command spec class to build DeleteProjectCommand. This class is responsible for building
 * command object and validation of command parameters.
 */
public class DeleteProjectCommandSpec extends CommandSpec {
   public DeleteProjectCommandSpec() {
      super(CommandType.DELETEPROJECT, "Command to delete a project");
      CommandArgumentSpec projectNameArg =
          new CommandArgumentSpec(CommandArgumentName.PROJECT_NAME, "model name", true);
      projectNameArg.setExampleValue("Default Project");
      arguments.put(CommandArgumentName.PROJECT_NAME, projectNameArg);

      CommandArgumentSpec projectIdArg =
              new CommandArgumentSpec(CommandArgumentName.PROJECT_ID, "model id", true);
      projectIdArg.setExampleValue("connect_saas_beta_aevfjd943u");
      arguments.put(CommandArgumentName.PROJECT_ID, projectIdArg);

      CommandArgumentSpec detailsArg =
          new CommandArgumentSpec(CommandArgumentName.RUNTIME_SERVERS, "the list of runtime servers to delete the model from", true);
      detailsArg.setExampleValue("[]");
      arguments.put(CommandArgumentName.RUNTIME_SERVERS, detailsArg);
   }

   @Override
   public Command parse(CommandInfo commandInfo) {

      ProjectDeleteDto projectDeleteDto = buildProjectDeleteDto(commandInfo);
      validateSpec();
      return new DeleteProjectCommand(
          projectDeleteDto);
   }

   private ProjectDeleteDto buildProjectDeleteDto(CommandInfo commandInfo) {
      ProjectDeleteDto projectDeleteDto = new ProjectDeleteDto();
      Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
      while (paramItr.hasNext()) {
         CommandParameter p = paramItr.next();
         CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
         // Options other than the three known ones fall to default, yet are still marked and
         // removed below.
         switch (option) {
            case PROJECT_ID:
               projectDeleteDto.setProjectId(p.valueAsString());
               break;
            case RUNTIME_SERVERS:
               projectDeleteDto.setServers(convertListParameter(p));
               break;
            case PROJECT_NAME:
               projectDeleteDto.setProjectName(p.valueAsString());
               break;
            default:
               break;
         }
         // Runs for every parameter whatever its option, so after the loop the parameter list is
         // empty.
         markSpecified(option);
         paramItr.remove();
      }
      return projectDeleteDto;
   }

   /**
    * The value must be a List whose elements are all RuntimeServer objects (or, read from JSON,
    * maps of their fields). An empty list gives an
    * empty result, and the first element of another type aborts parsing.
    */
   protected List<RuntimeServer> convertListParameter(CommandParameter param) {
      Object value = param.getValue();
      List<RuntimeServer> convertedList = new ArrayList<>();
      if (value instanceof List) {
         List<?> valueAsList= ((List<?>) value);
         // Example: a list holding one RuntimeServer and one map yields two servers; a list
         // holding a RuntimeServer and the string "x" throws at "x", and the partly filled list is
         // discarded.
         valueAsList.forEach(element -> {
            if (element instanceof RuntimeServer) {
               convertedList.add((RuntimeServer) element);
            } else if (element instanceof Map) {
               // A server read from JSON (the REST endpoint) arrives as a map.
               convertedList.add(objectMapper.convertValue(element, RuntimeServer.class));
            } else {
               // A null element is reported with the class name "null" instead of calling getClass
               // on it.
               String elementClassName = element == null ? "null" : element.getClass().toString();
               throw new CommandParsingException(
                  messages.invalidListElement(String.valueOf(element), elementClassName , value.toString(), param.getOption(), "RuntimeServer"),
                   getErrorMessageList());
            }
         });
         return convertedList;

      } else {
         // A non-list value such as a plain string is rejected, with List<RuntimeServer> given as
         // the expected type.
         String elementType = value.getClass().toString();
         throw new CommandParsingException(
            messages.invalidListElement(value.toString(), elementType , value.toString(), param.getOption(), "List<RuntimeServer>"), getErrorMessageList());
      }
   }
}
