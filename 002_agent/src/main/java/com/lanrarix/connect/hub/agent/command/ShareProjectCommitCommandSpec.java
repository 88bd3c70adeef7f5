/*
 * Declares the project commit command and builds it from parsed input. The constructor registers
 * the runtime server arguments plus two required base64 payload arguments; parse reads the runtime
 * server, then the payloads into a ShareProjectCommitDto, validates the spec and returns a
 * ShareProjectCommitCommand.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.ShareProjectCommitDto;

import java.util.Iterator;

/**
 * the Command Spec for Commit action
 * 
 */
public class ShareProjectCommitCommandSpec extends CommandSpec {

    public ShareProjectCommitCommandSpec() {
        super(CommandType.PROJECTCOMMIT, "Commit the given project");
        initRuntimeServerArguments();

        CommandArgumentSpec projectArg = new CommandArgumentSpec(CommandArgumentName.PROJECT_PAYLOAD, "the payload of the project (base64 encoded)", true);
        projectArg.setExampleValue("adhbXBsZQo=");
        arguments.put(CommandArgumentName.PROJECT_PAYLOAD, projectArg);

        CommandArgumentSpec detailsArg = new CommandArgumentSpec(CommandArgumentName.PROJECT_DETAILS_PAYLOAD, "the details payload of the project (base64 encoded)", true);
        detailsArg.setExampleValue("ZXhhbXBsZQo=");
        arguments.put(CommandArgumentName.PROJECT_DETAILS_PAYLOAD, detailsArg);
    }


    @Override
	public Command parse(CommandInfo commandInfo) {
	    // Order matters: both builders mark the arguments they consume as specified and remove
	    // their parameters before validateSpec runs.
	    RuntimeServer server = buildRuntimeServerInfo(commandInfo);
        ShareProjectCommitDto shareProjectCommitDto =  buildProjectCommitInfo(commandInfo);
        validateSpec();
        return new ShareProjectCommitCommand(server, shareProjectCommitDto);
	}

	/**
	 * Expects a non-null CommandInfo with a non-null parameter list, unlike buildSRConnectionInfo,
	 * which guards against both.
	 */
	protected ShareProjectCommitDto buildProjectCommitInfo(CommandInfo commandInfo) {
        ShareProjectCommitDto shareProjectCommitDto = new ShareProjectCommitDto();
        Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
        while (paramItr.hasNext()) {
            CommandParameter p = paramItr.next();
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            // Parameters with other options are left in the list; consumed ones are removed
            // through the iterator, so the list can change safely during iteration.
            switch (option) {
                case PROJECT_PAYLOAD:
                    shareProjectCommitDto.setProject(p.valueAsString());
                    this.arguments.get(option).setSpecified(true);
                    paramItr.remove();
                    break;
                case PROJECT_DETAILS_PAYLOAD:
                    // The details payload is stored through setProjectTool, so it travels in the
                    // DTO's project tool field.
                    shareProjectCommitDto.setProjectTool(p.valueAsString());
                    this.arguments.get(option).setSpecified(true);
                    paramItr.remove();
                    break;
            }
        }
        return shareProjectCommitDto;
    }

}
