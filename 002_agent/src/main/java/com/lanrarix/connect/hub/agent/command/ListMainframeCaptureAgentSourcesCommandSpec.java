/*
 * Defines the command that lists the sources of one named mainframe capture agent. It adds a
 * required agent-name argument to the shared capture arguments and overrides buildCaptureInfo to
 * read that name. parse calls the inherited preParse, which calls this override, so
 * captureAgentName is set before the command is built.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.CDCZOSCaptureInfo;

import java.util.Iterator;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public class ListMainframeCaptureAgentSourcesCommandSpec extends MainframeCaptureCommandSpec {
    private String captureAgentName;

    public ListMainframeCaptureAgentSourcesCommandSpec(){
        super(CommandType.LISTMAINFRAMECAPTUREAGENTSOURCES, "List mainframe capture agent sources");
        CommandArgumentSpec arg = new CommandArgumentSpec(
                CommandArgumentName.MAINFRAME_CAPTURE_AGENT_NAME, "name of the capture agent", true);
        arg.setExampleValue("agent1");
        arguments.put(CommandArgumentName.MAINFRAME_CAPTURE_AGENT_NAME, arg);
    }

    @Override
    protected CDCZOSCaptureInfo buildCaptureInfo(CommandInfo commandInfo) {
        // The base call consumes the host, port and key-path parameters and drops invalid ones, so
        // this loop sees only what is left in the list.
        CDCZOSCaptureInfo captureInfo = super.buildCaptureInfo(commandInfo);

        if (commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();

            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());

                // A parameter that fails validation is dropped from the list without being marked
                // as specified.
                boolean isValid = validateParameter(p, errorMessageList);
                if (!isValid) {
                    paramItr.remove();
                    continue;
                }

                if (option == CommandArgumentName.MAINFRAME_CAPTURE_AGENT_NAME) {
                    this.captureAgentName = p.valueAsString();
                }

                markSpecified(option);
                paramItr.remove();
            }
        }

        return captureInfo;
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        ListMainframeCaptureAgentSourcesCommand cmd = new ListMainframeCaptureAgentSourcesCommand(server,captureInfo);
        // The name comes from the field filled during preParse.
        cmd.setCaptureAgentName(captureAgentName);
        return cmd;
    }
}
