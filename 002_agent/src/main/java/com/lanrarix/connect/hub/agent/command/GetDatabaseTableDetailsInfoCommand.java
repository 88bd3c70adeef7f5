/*
 * Fetches details of database tables by passing the runtime server, connection and the inherited
 * catalog, schema and table patterns to listenerHelper, and returns its payload as the command
 * response.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandResponse;
import com.lanrarix.connect.common.model.dto.ResponsePayLoad;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public class GetDatabaseTableDetailsInfoCommand extends DatabaseTableBaseCommand {
   public GetDatabaseTableDetailsInfoCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
      super(runtimeServer, databaseConnection);
   }

   @Override
   public CommandResponse execute() {
      // The catalog is read through its getter, the schema and table patterns straight from the
      // inherited fields.
      ResponsePayLoad columns = listenerHelper
          .getDatabaseTableDetails(runtimeServer, databaseConnection, getCatalogPattern(), schemaPattern,
              tablePattern);
      CommandResponse response = new CommandResponse();
      response.setResponse(columns);
      return response;
   }
}
