/*
 * Declares the cancel-packaging command with one required task name argument and builds the
 * command from parsed parameters. buildCancelPackageLogsDto copies the task name into a DTO, marks
 * the argument specified and removes it from the list. parse then validates and constructs the
 * command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CancelPackageLogsDto;

import java.util.Iterator;

/**
 * <p>
 * Command specification for CancelPackagingLogsCommand
 * </p>
 */
public class CancelPackagingLogsCommandSpec extends CommandSpec {

    public CancelPackagingLogsCommandSpec() {
        super(CommandType.CANCELLOGSPACKAGING, "Cancel the given packaging task");
       // Registers TASK_NAME as required; buildCancelPackageLogsDto later looks this entry up in
       // arguments.
       addCommandArg(CommandArgumentName.TASK_NAME,"the task name", true, null, "myTask");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        CancelPackageLogsDto cancelPackageLogsDto = buildCancelPackageLogsDto(commandInfo);
        validateSpec();
        return new CancelPackagingLogsCommand(cancelPackageLogsDto);
    }

    protected CancelPackageLogsDto buildCancelPackageLogsDto(CommandInfo commandInfo) {
        CancelPackageLogsDto cancelPackageLogsDto = new CancelPackageLogsDto();
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Other options are skipped and stay in the parameter list. A repeated TASK_NAME
            // overwrites the earlier value, so the last one wins.
            if (option.equals(CommandArgumentName.TASK_NAME)) {
                cancelPackageLogsDto.setTaskName(p.valueAsString());
                arguments.get(option).setSpecified(true);
                paramItr.remove();
            }
        }
        return cancelPackageLogsDto;
    }
}
