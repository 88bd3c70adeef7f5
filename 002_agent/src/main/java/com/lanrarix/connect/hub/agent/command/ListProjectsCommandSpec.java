/*
 * Spec for listing the projects of a runtime server. It extends CommandSpec directly, so it
 * accepts only the runtime-server arguments.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;

public class ListProjectsCommandSpec extends CommandSpec {

    public ListProjectsCommandSpec(){
        super(CommandType.LISTPROJECTS,"List projects associated with this runtime server");
        initRuntimeServerArguments();
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        RuntimeServer server= buildRuntimeServerInfo(commandInfo);
        // Validation runs after the arguments are consumed, the same order preParse uses in the
        // other specs.
        validateSpec();
        return new ListProjectsShareCommand(server);
    }
}
