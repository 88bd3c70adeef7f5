/*
 * Declares the project-info command and reads its single project-name argument. parse builds the
 * runtime server first, then walks the remaining parameters, consumes the project name and
 * validates the spec.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

import java.util.Iterator;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class GetProjectInfoCommandSpec extends CommandSpec {
    /**
     * Set by parse and handed to the new command.
     */
    String projectName;

    public GetProjectInfoCommandSpec() {
        super(CommandType.GETPROJECTINFO, "Get info about given project");
        initRuntimeServerArguments();
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.PROJECT_NAME, "name of projects", true);
        arg.setExampleValue("my-replication-project");
        // Registered directly in the map so the parse loop can mark it as specified.
        arguments.put(CommandArgumentName.PROJECT_NAME, arg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);

        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Every parameter is validated, not just the project name, and problems are collected
            // in the error list.
            validateParameter(p, getErrorMessageList());
            if (option == CommandArgumentName.PROJECT_NAME) {
                projectName = p.valueAsString();
                // The lookup is safe here because PROJECT_NAME was put into the map by the
                // constructor.
                arguments.get(option).setSpecified(true);
                // Removes the parameter from the caller's list so it counts as consumed; if it is
                // given twice, the later value wins.
                paramItr.remove();
            }
        }

        validateSpec();
        return new GetProjectInfoCommand(server, projectName);
    }

}
