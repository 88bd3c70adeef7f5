/*
 * Builds a DeleteLogsBundleCommand from two required parameters, the task name and the Base64
 * bundle name. buildDeleteLogsBundleDto copies each into a DTO, marks its argument spec as
 * specified and removes it from the parameter list; any other parameter is left in place. parse
 * runs validateSpec only after the DTO has been built, then creates the command from it.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.DeleteLogsBundleDto;

import java.util.Iterator;

/**
 * DeleteLogsBundleCommandSpec Command spec class to build DeleteLogsBundleCommand. This class is responsible for building command object and validation of command parameters.
 */
public class DeleteLogsBundleCommandSpec extends CommandSpec {
    public DeleteLogsBundleCommandSpec() {
        super(CommandType.DELETELOGSBUNDLE, "Delete the given bundle");
        addCommandArg(CommandArgumentName.TASK_NAME, "the task name", true, null, "myTask");
        addCommandArg(CommandArgumentName.BUNDLE_NAME, "the bundle name as base 64 string", true, null, "path/to/file.zip");
    }
    public Command parse(CommandInfo commandInfo){
        DeleteLogsBundleDto deleteLogsBundleDto = buildDeleteLogsBundleDto(commandInfo);
        validateSpec();
        return new DeleteLogsBundleCommand(deleteLogsBundleDto);
    }

    protected DeleteLogsBundleDto buildDeleteLogsBundleDto(CommandInfo commandInfo) {
        DeleteLogsBundleDto deleteLogsBundleDto = new DeleteLogsBundleDto();
        // The parameter list is used without a null check, so a request with no list throws
        // NullPointerException here.
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while(paramItr.hasNext()){
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            if (option.equals(CommandArgumentName.TASK_NAME)){
                deleteLogsBundleDto.setTaskName(p.valueAsString());
                // Sets the specified flag on the shared arguments map entry for this option.
                arguments.get(option).setSpecified(true);
                paramItr.remove();
            } else if (option.equals(CommandArgumentName.BUNDLE_NAME)){
                // Stored as given; no Base64 decoding happens here.
                deleteLogsBundleDto.setPackageNameBase64(p.valueAsString());
                arguments.get(option).setSpecified(true);
                paramItr.remove();
            }
        }
        return deleteLogsBundleDto;
    }
}
