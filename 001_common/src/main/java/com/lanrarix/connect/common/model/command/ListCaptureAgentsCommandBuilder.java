/*
 * Builds the command that lists mainframe capture agents, using only the capture-agent builder's
 * parameters.
 */
package com.lanrarix.connect.common.model.command;

public class ListCaptureAgentsCommandBuilder extends CaptureAgentCommandBuilder<ListCaptureAgentsCommandBuilder>
{
    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is stamped after super.build().
        commandInfo.setType(CommandType.LISTMAINFRAMECAPTUREAGENTS);
        return commandInfo;
    }

    @Override
    protected ListCaptureAgentsCommandBuilder getThis()
    {
        return this;
    }
}
