package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandType;

/**
 * <p>
 * Command specification to return the info about the current build
 * </p>
 */
public class BuildInfoCommandSpec extends CommandSpec {

    protected BuildInfoCommandSpec() {
        super(CommandType.BUILDINFO, "Display info about the build, including version, git commit, etc");
    }

    /**
     * There are no arguments, so the command info is ignored and validateSpec is never called.
     */
    @Override
    public Command parse(CommandInfo commandInfo) {
        return new BuildInfoCommand();
    }

}
