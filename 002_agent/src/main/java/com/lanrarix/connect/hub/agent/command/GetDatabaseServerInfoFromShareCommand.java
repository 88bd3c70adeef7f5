/*
 * Gets database server info by passing the runtime server and the connection supplied at
 * construction to listenerHelper, and returns the helper's payload unchanged as the command
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class GetDatabaseServerInfoFromShareCommand extends ShareCommandBase {
   CDCDatabaseConnection databaseConnection;

   public GetDatabaseServerInfoFromShareCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
      super(runtimeServer);
      this.databaseConnection = databaseConnection;
   }

   @Override
   public CommandResponse execute() {
      // Only the server and connection go to the helper; no catalog, schema or table filter
      // applies.
      ResponsePayLoad dbServerInfo = listenerHelper.getDatabaseServerInfo(runtimeServer, databaseConnection);
      CommandResponse response = new CommandResponse();
      response.setResponse(dbServerInfo);
      return response;
   }
}
