/*
 * Builds the command that lists the sources of a mainframe capture agent, with the agent name as
 * its one extra parameter.
 */
package com.lanrarix.connect.common.model.command;

public class ListCaptureAgentSourcesCommandBuilder extends
        CaptureAgentCommandBuilder<ListCaptureAgentSourcesCommandBuilder>
{
    public ListCaptureAgentSourcesCommandBuilder withCaptureAgentName(String captureAgentName)
    {
        // The name goes under MAINFRAME_CAPTURE_AGENT_NAME, and getThis() here returns this.
        addParameter(CommandArgumentName.MAINFRAME_CAPTURE_AGENT_NAME, captureAgentName);
        return getThis();
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is LISTMAINFRAMECAPTUREAGENTSOURCES, set after the parent's build.
        commandInfo.setType(CommandType.LISTMAINFRAMECAPTUREAGENTSOURCES);
        return commandInfo;
    }

    @Override
    protected ListCaptureAgentSourcesCommandBuilder getThis()
    {
        return this;
    }
}
