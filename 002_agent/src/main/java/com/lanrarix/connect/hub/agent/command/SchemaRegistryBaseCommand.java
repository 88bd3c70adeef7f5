/*
 * Base for Schema Registry commands, adding the registry connection to the runtime server held by
 * the shared command base, for subclasses to use when they run.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

public abstract class SchemaRegistryBaseCommand  extends ShareCommandBase {
    protected CDCDatabaseConnection databaseConnection;

    protected SchemaRegistryBaseCommand(RuntimeServer runtimeServer, CDCDatabaseConnection databaseConnection) {
        super(runtimeServer);
        this.databaseConnection = databaseConnection;
    }
}
