/*
 * Declares the pipeline-commit command's arguments and turns parsed command parameters into a
 * commit DTO and a command. The constructor registers a required base64 pipelines payload and an
 * optional project id and name. parse fills the DTO from the parameters, marking each matched
 * argument as specified and removing it from the parameter list. It then runs the base class
 * validation before building the command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.CDWHProjectCommitDto;

import java.util.Iterator;

import lombok.EqualsAndHashCode;

/**
 * <p>
 * Command specification for CDWHProjectCommit
 * </p>
 */
@EqualsAndHashCode(callSuper = true)
public class CDWHProjectCommitCommandSpec extends CommandSpec {

    public CDWHProjectCommitCommandSpec() {
        super(CommandType.CDWHPROJECTCOMMIT, "Commit the given pipelines");
        CommandArgumentSpec pipelines = new CommandArgumentSpec(CommandArgumentName.PIPELINES_PAYLOAD,
          "the list of pipelines (base64 encoded)", true);
        pipelines.setExampleValue("adhbXBsZQo=");
        // Stored under the same key that buildProjectCommitInfo later looks up with
        // arguments.get(option).
        arguments.put(CommandArgumentName.PIPELINES_PAYLOAD, pipelines);
        addCommandArg(CommandArgumentName.PROJECT_ID, "the id of the project", false, null, "a1b2c3");
        addCommandArg(CommandArgumentName.PROJECT_NAME, "the name of the project", false, null,"myProject");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        CDWHProjectCommitDto cdwhProjectCommitDto = buildProjectCommitInfo(commandInfo);
        // Validation runs after the DTO is built because it must see the specified flags that
        // buildProjectCommitInfo sets.
        validateSpec();
        return new CDWHProjectCommitCommand(cdwhProjectCommitDto);
    }

    protected CDWHProjectCommitDto buildProjectCommitInfo(CommandInfo commandInfo) {
        CDWHProjectCommitDto cdwhProjectCommitDto = new CDWHProjectCommitDto();
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Options other than these three stay in the parameter list untouched. Matched ones
            // are removed through the iterator so the list can be changed during iteration without
            // a ConcurrentModificationException.
            switch(option) {
                case PIPELINES_PAYLOAD:
                    cdwhProjectCommitDto.setPipelines(p.valueAsString());
                    // arguments.get(option) depends on the constructor having registered this
                    // option; all three cases are registered there.
                    arguments.get(option).setSpecified(true);
                    paramItr.remove();
                    break;
                case PROJECT_ID:
                    cdwhProjectCommitDto.setProjectId(p.valueAsString());
                    arguments.get(option).setSpecified(true);
                    paramItr.remove();
                    break;
                case PROJECT_NAME:
                    cdwhProjectCommitDto.setProjectName(p.valueAsString());
                    arguments.get(option).setSpecified(true);
                    paramItr.remove();
                    break;
            }
        }
        return cdwhProjectCommitDto;
    }
}
