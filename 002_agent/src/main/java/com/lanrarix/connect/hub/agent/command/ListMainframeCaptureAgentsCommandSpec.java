/*
 * Spec for listing mainframe capture agents. It adds no arguments beyond the shared capture ones;
 * parse fills the server and captureInfo through preParse and passes both to the command.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

public class ListMainframeCaptureAgentsCommandSpec extends MainframeCaptureCommandSpec {
    public ListMainframeCaptureAgentsCommandSpec(){
        super(CommandType.LISTMAINFRAMECAPTUREAGENTS, "List mainframe capture agents");
    }

    @Override
    public Command parse(CommandInfo commandInfo) {
        preParse(commandInfo);
        return new ListMainframeCaptureAgentsCommand(server, captureInfo);
    }
}
