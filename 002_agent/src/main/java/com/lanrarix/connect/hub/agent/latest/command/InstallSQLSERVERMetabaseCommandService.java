/*
 * Hands the request and this service's own command type to CommonCommandService.processMetabase,
 * which does all the work.
 */
package com.lanrarix.connect.hub.agent.latest.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.hub.agent.latest.service.CommonCommandService;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class InstallSQLSERVERMetabaseCommandService implements CommandService {
    private final CommonCommandService commonCommandService;

    @Override
    public JsonNode execute(JsonNode request) {
        // commandType() is passed so the shared routine learns which metabase install this is.
        return commonCommandService.processMetabase(request,commandType());
    }

    @Override
    public CommandType commandType(){
        return CommandType.INSTALLSQLSERVERMETABASE;
    }
}
