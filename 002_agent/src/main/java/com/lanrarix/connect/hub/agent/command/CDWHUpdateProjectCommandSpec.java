/*
 * Registers a single required project id argument and converts the parsed parameters into a deploy
 * DTO and an update command. parse consumes the whole parameter list and then validates it.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CDWHProjectDeployDto;

import java.util.Iterator;

import lombok.EqualsAndHashCode;

/**
 * <p>
 * Command specification for CDWHUpdateProject
 * </p>
 */
@EqualsAndHashCode(callSuper = true)
public class CDWHUpdateProjectCommandSpec extends CommandSpec {

    public CDWHUpdateProjectCommandSpec() {
        super(CommandType.UPDATECDWHPROJECT, "Update the given project");
        CommandArgumentSpec idArg = new CommandArgumentSpec(CommandArgumentName.PROJECT_ID, "the id of the project to deploy", true);
        idArg.setExampleValue("asd4872");
        arguments.put(CommandArgumentName.PROJECT_ID, idArg);
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        CDWHProjectDeployDto projectDeployOptions = new CDWHProjectDeployDto();
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Only PROJECT_ID sets a DTO field. Every other option is still marked specified and
            // removed, so the parameter list is empty once the loop ends.
            if (option.equals(CommandArgumentName.PROJECT_ID)) {
                projectDeployOptions.setProjectId(p.valueAsString());
            }
            markSpecified(option);
            paramItr.remove();
        }
        // Runs after the loop so the flags set by markSpecified are in place when the spec is
        // checked.
        validateSpec();

        return new CDWHUpdateProjectCommand(projectDeployOptions);
    }

}
