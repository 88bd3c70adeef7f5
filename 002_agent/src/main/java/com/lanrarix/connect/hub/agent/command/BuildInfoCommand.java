package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;

/**
 * <p>
 *  Command to return the info about the current build
 * </p>
 */
public class BuildInfoCommand extends Command {

    /**
     * Returns the build info set on this command as the response; no remote call is made.
     */
    @Override
    public CommandResponse execute() {
        return new CommandResponse(getBuildInfo());
    }

}
