/*
 * Parses a VERIFYSERVERCONNECTION request into one of two commands. It builds the runtime server
 * and SQData server descriptions from the parameters and scans for a project id, then calls
 * validateSpec. The server type decides the result: OPEN gives a
 * VerifyServerConnectionShareCommand, and every other type gives a
 * VerifyServerConnectionSQDCommand that carries the SQData server and project id.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerType;
import com.lanrarix.connect.common.model.project.SQDataServer;

import java.util.Iterator;

public class VerifyServerConnectionCommandSpec extends CommandSpec {
	/**
	 * Set by parse only when a PROJECT_ID parameter is found; otherwise it keeps its earlier
	 * value, which is null at first.
	 */
	private String projectId;
	
	public VerifyServerConnectionCommandSpec() {
        super(CommandType.VERIFYSERVERCONNECTION, "Verify Runtime server connection");
        initRuntimeServerArguments();
        addCommandArg(CommandArgumentName.PROJECT_ID, "Project ID", false, null, "6464653721902023");
        addCommandArg(CommandArgumentName.SQD_SERVICE_ADDRESS, "Address of SQData Management Service", false, null, "http://localhost:8026");
    }
	
    @Override
    public Command parse(CommandInfo commandInfo) {
        RuntimeServer server = buildRuntimeServerInfo(commandInfo);
        SQDataServer sqdServer = buildSQDServerInfo(commandInfo);
        // With no parameter list, the scan is skipped and projectId stays unchanged.
        if(commandInfo.getParameters() != null) {
        	Iterator<CommandParameter> itr = commandInfo.getParameters().iterator();
			// Parameters are validated up to and including the first project id
			while(itr.hasNext()) {
				CommandParameter p = itr.next();
				// Problems are added to the spec's error message list, which validateSpec later
				// checks.
				validateParameter(p, getErrorMessageList());
				CommandArgumentName arg = CommandArgumentName.getEnumType(p.getOption());
				
				if(arg == CommandArgumentName.PROJECT_ID) {
					projectId = p.valueAsString();
					break;
				}
			}
        }
        validateSpec();
        // The project id and SQData server are used only on the non-OPEN branch.
        if(server.getType() == RuntimeServerType.OPEN)
        	return new VerifyServerConnectionShareCommand(server);
        else
        	return new VerifyServerConnectionSQDCommand(server, sqdServer, projectId);
    }
}
