/*
 * Shared base for specs that talk to a mainframe capture server. Its constructor registers the
 * runtime-server arguments plus host, port and key path. preParse builds the RuntimeServer, then
 * the CDCZOSCaptureInfo, then validates. The results are stored in fields that subclasses read in
 * parse, so preParse must run before those fields are used.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCZOSCaptureInfo;

import java.util.Iterator;

public abstract class MainframeCaptureCommandSpec extends CommandSpec {
    /**
     * Both fields are overwritten on each preParse.
     */
    protected RuntimeServer server;
    protected CDCZOSCaptureInfo captureInfo;

    protected MainframeCaptureCommandSpec(CommandType type, String description){
        super(type, description);
        initMainframeCaptureArguments();
    }

    /**
     * Runs from the constructor, so every subclass gets these arguments before adding its own.
     */
    protected void initMainframeCaptureArguments(){
        initRuntimeServerArguments();
        CommandArgumentSpec arg = new CommandArgumentSpec(
                CommandArgumentName.MAINFRAME_CAPTURE_SERVER_HOST, "host address of mainframe capture server",
                true);
        arguments.put(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_HOST, arg);
        // The example value is set after the put; this still works because the map holds the same
        // object.
        arg.setExampleValue("zos1");

        arg = new CommandArgumentSpec(
                CommandArgumentName.MAINFRAME_CAPTURE_SERVER_PORT, "capture server port",
                true);
        arg.setExampleValue("2626");
        arguments.put(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_PORT, arg);

        arg = new CommandArgumentSpec(
                CommandArgumentName.MAINFRAME_CAPTURE_SERVER_KEY_PATH, "private key path for authentication");
        arg.setExampleValue("/home/user/.nacl/id_nacl");
        arguments.put(CommandArgumentName.MAINFRAME_CAPTURE_SERVER_KEY_PATH, arg);
    }

    /**
     * Walks the command's parameters and moves the three capture options into a new
     * CDCZOSCaptureInfo. Each option it recognises, and each invalid parameter, is removed from
     * the list, which leaves the rest for subclass overrides. If getParameters() is null, it
     * returns an info with nothing set.
     */
    protected CDCZOSCaptureInfo buildCaptureInfo(CommandInfo commandInfo) {
        CDCZOSCaptureInfo captureInfo = new CDCZOSCaptureInfo();

        if (commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();

            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());

                // Invalid parameters are removed and skipped, so they are never marked as
                // specified.
                boolean isValid = validateParameter(p, errorMessageList);
                if (!isValid) {
                    paramItr.remove();
                    continue;
                }

                // The continue statements inside the cases move to the next parameter. The default
                // case only leaves the switch, so an unrecognised parameter stays in the list.
                switch (option) {
                    case MAINFRAME_CAPTURE_SERVER_HOST:
                        captureInfo.setServer(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        continue;

                    case MAINFRAME_CAPTURE_SERVER_PORT:
                        // The value is parsed as a decimal int, so "2626" becomes port 2626.
                        // Non-numeric text makes Integer.parseInt throw NumberFormatException.
                        captureInfo.setPort(Integer.parseInt(p.valueAsString()));
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        continue;

                    case MAINFRAME_CAPTURE_SERVER_KEY_PATH:
                        captureInfo.setPrivateKey(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        continue;

                    // Other options, such as the agent name in
                    // ListMainframeCaptureAgentSourcesCommandSpec, are left for the caller.
                    default:
                        break;
                }
            }

        }

        return captureInfo;
    }

    /**
     * The runtime server is built before the capture info, and validateSpec runs last so it sees
     * every argument marked as specified in both steps.
     */
    protected void preParse(CommandInfo commandInfo) {
        server = buildRuntimeServerInfo(commandInfo);
        captureInfo = buildCaptureInfo(commandInfo);
        validateSpec();
    }
}
