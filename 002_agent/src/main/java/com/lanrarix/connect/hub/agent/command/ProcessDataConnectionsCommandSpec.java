/*
 * Builds a ProcessDataConnectionsCommand from command parameters. The base class's parseCommon
 * first consumes the project ID, dataflow name and table action type, and hands back the remaining
 * parameters as a new list. This class then reads the data connection list from those, marks each
 * option as specified, calls validateSpec, and passes the collected values to the new command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.ServerCaptureInfo;

import java.util.Iterator;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

/**
 * Provide parsing for a ProcessDataConnectionsCommand
 */
@Slf4j
@EqualsAndHashCode(callSuper = true)
public class ProcessDataConnectionsCommandSpec extends ProcessDataflowCommandSpecBase {

    private ServerCaptureInfo serverCaptureInfo;

    public ProcessDataConnectionsCommandSpec() {
        super(CommandType.PROCESSDATACONNECTIONS, "Processes data connections within the specified project ID and dataflow, based on action");
        addCommandArg(CommandArgumentName.SERVER_CAPTURE_INFO, "List of data connection names to be processed",
                true, null, "[\"dataConnection1\",\"dataConnection2\"]");
        // Created once per spec and filled during parse, so every command this spec builds
        // receives this same instance.
        serverCaptureInfo = new ServerCaptureInfo();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        log.trace("parsing arguments for command {}", commandInfo.getType());
        Iterator<CommandParameter> iter = commandInfo.getParameters().iterator();
        // From here iter walks the leftover list returned by parseCommon, so the remove call below
        // removes from that list, not from the command info's parameters.
        iter = parseCommon(iter).iterator();

        // parse command-specific parameters only
        while (iter.hasNext()) {
            CommandParameter p = iter.next();
            validateParameter(p, getErrorMessageList());
            CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
            if (option == CommandArgumentName.SERVER_CAPTURE_INFO) {
                List<String> dataConnectionList = null;
                // Yields an empty list when the value is not a list, and throws
                // CommandParsingException on any non-string element, e.g. ["a", 3].
                dataConnectionList = convertListParameter(p);
                serverCaptureInfo.setDataConnectionList(dataConnectionList);
                log.trace("setting data connection list = {}", dataConnectionList);
            }
            markSpecified(option);
            iter.remove();
        }

        // Validate the command
        validateSpec();

        // Return command object
        return new ProcessDataConnectionsCommand(projectId, dataflowName, action, serverCaptureInfo);
    }
}
