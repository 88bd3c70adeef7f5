/*
 * Builds the LISTLOGS command for runtime servers. It takes a project id, a list of servers given
 * either as plain RuntimeServer objects or with AS/400 log info, and a line limit. build() then
 * sets LISTLOGS on the runtime-server builder's result.
 */
package com.lanrarix.connect.common.model.command;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.dto.RuntimeServerWithAs400LogsInfo;

import java.util.List;

public class ListLogsDtoCommandBuilder extends RuntimeServerCommandInfoBuilder<ListLogsDtoCommandBuilder>
{
    public ListLogsDtoCommandBuilder withProjectId(String projectId)
    {
        addParameter(CommandArgumentName.PROJECT_ID, projectId);
        return getThis();
    }

    public ListLogsDtoCommandBuilder withServers(List<RuntimeServer> servers)
    {
        // The list object itself is passed to addParameter rather than a String, unlike most
        // setters in this package.
        addParameter(CommandArgumentName.RUNTIME_SERVERS, servers);
        return getThis();
    }

    public ListLogsDtoCommandBuilder withServersWithAs400LogsInfo(List<RuntimeServerWithAs400LogsInfo> servers)
    {
        // This setter writes the same RUNTIME_SERVERS key as withServers, so the two are
        // alternatives, and what remains if both are called depends on addParameter.
        addParameter(CommandArgumentName.RUNTIME_SERVERS, servers);
        return getThis();
    }

    public ListLogsDtoCommandBuilder withLimit(int logLineLimit)
    {
        // The limit is passed as an int, and no range check is made, so zero or a negative value
        // reaches the command unchanged.
        addParameter(CommandArgumentName.LIMIT, logLineLimit);
        return getThis();
    }

    @Override
    protected ListLogsDtoCommandBuilder getThis()
    {
        return this;
    }

    @Override
    public CommandInfo build()
    {
        CommandInfo commandInfo = super.build();
        // The type is set after the parent builds the object.
        commandInfo.setType(CommandType.LISTLOGS);
        return commandInfo;
    }
}
