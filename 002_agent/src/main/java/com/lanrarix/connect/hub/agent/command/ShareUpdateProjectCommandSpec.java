/*
 * Describes the UPDATEPROJECT command's arguments and turns a received parameter list into a
 * ShareUpdateProjectCommand. The constructor puts six argument specs, each with an example value,
 * into the inherited arguments map. parse walks the parameters once. It copies each recognized
 * value into either a project id or a ShareProjectDeployDto, marks the option as specified and
 * removes the parameter from the list. Only then does it call validateSpec and build the command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ShareProjectDeployDto;

import java.util.Arrays;
import java.util.Iterator;

public class ShareUpdateProjectCommandSpec extends CommandSpec{

	public ShareUpdateProjectCommandSpec() {
		super(CommandType.UPDATEPROJECT, "Update the given project");
		CommandArgumentSpec projectIdArg = new CommandArgumentSpec(
				CommandArgumentName.PROJECT_ID, "the id of the project",
				true);
		projectIdArg.setExampleValue("asd4872");
		arguments.put(CommandArgumentName.PROJECT_ID, projectIdArg);
		
		CommandArgumentSpec queueTimeoutArg = new CommandArgumentSpec(
				CommandArgumentName.UPDATE_PROJECT_QUEUE_TIMEOUT, "queue timeout in minutes",
				true);
		queueTimeoutArg.setExampleValue("4");
		arguments.put(CommandArgumentName.UPDATE_PROJECT_QUEUE_TIMEOUT, queueTimeoutArg);
		
		CommandArgumentSpec stopTimeoutArg = new CommandArgumentSpec(
				CommandArgumentName.UPDATE_PROJECT_STOP_REQUEST_TIMEOUT, "stop request timeout in minutes", true);
		stopTimeoutArg.setExampleValue("4");
		arguments.put(CommandArgumentName.UPDATE_PROJECT_STOP_REQUEST_TIMEOUT, stopTimeoutArg);
		
		CommandArgumentSpec tableCaptureTimeoutArg = new CommandArgumentSpec(
				CommandArgumentName.UPDATE_PROJECT_TABLE_CAPTURE_TIMEOUT, "table capture timeout in minutes",
				true);
		tableCaptureTimeoutArg.setExampleValue("8");
		arguments.put(CommandArgumentName.UPDATE_PROJECT_TABLE_CAPTURE_TIMEOUT, tableCaptureTimeoutArg);
		
		CommandArgumentSpec forceDeployArg = new CommandArgumentSpec(
				CommandArgumentName.UPDATE_PROJECT_FORCE_DEPLOY, "if deploy should be forceful",
				true);
		forceDeployArg.setExampleValue("true");
		arguments.put(CommandArgumentName.UPDATE_PROJECT_FORCE_DEPLOY, forceDeployArg);
		
		CommandArgumentSpec dataFlowNamesArg = new CommandArgumentSpec(
				CommandArgumentName.DATAFLOW_NAME, "a list of comma separated dataflow names to start after deploy",
				false);
		dataFlowNamesArg.setExampleValue("myDataFlow1,myDataFlow2");
		arguments.put(CommandArgumentName.DATAFLOW_NAME, dataFlowNamesArg);
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric timeout such as "4m", which
	 * ends the loop early; parameters handled before it stay removed from the list.
	 */
	@Override
	public Command parse(CommandInfo commandInfo) {
		String projectId = null;
		// Deploy options that never appear among the parameters keep whatever values the DTO
		// starts with.
		ShareProjectDeployDto projectDeployOptions = new ShareProjectDeployDto();
		Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
		while(paramItr.hasNext()) {
			CommandParameter p = paramItr.next();
			CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
			switch(option) {
				case PROJECT_ID:
					projectId = p.valueAsString();
					break;
				case UPDATE_PROJECT_QUEUE_TIMEOUT:
					projectDeployOptions.setQueueTimeoutInMinutes(Integer.parseInt(p.valueAsString()));
					break;
				case UPDATE_PROJECT_STOP_REQUEST_TIMEOUT:
					projectDeployOptions.setStopRequestTimeoutInMinutes(Integer.parseInt(p.valueAsString()));
					break;
				case UPDATE_PROJECT_TABLE_CAPTURE_TIMEOUT:
					projectDeployOptions.setTableCaptureTimeoutInMinutes(Integer.parseInt(p.valueAsString()));
					break;
				case UPDATE_PROJECT_FORCE_DEPLOY:
					// Boolean.parseBoolean yields true only for "true" in any letter case; any
					// other text, for example "yes", becomes false.
					projectDeployOptions.setForceDeploy(Boolean.parseBoolean(p.valueAsString()));
					break;
				case DATAFLOW_NAME:
					// Splits on commas without trimming: "myDataFlow1,myDataFlow2" gives two
					// names, while "a, b" gives "a" and " b".
					projectDeployOptions.setDataFlowNames(Arrays.asList(p.valueAsString().split(",")));
					break;
			}
			// Runs for every parameter, including options the switch does not handle.
			markSpecified(option);
			
			// Removes the parameter from the collection returned by getParameters, so it counts as
			// consumed once this spec has read it.
			paramItr.remove();
		}
		// Called only after the loop, so it sees every option already marked specified.
		validateSpec();
		return new ShareUpdateProjectCommand(projectId, projectDeployOptions);
	}

}
