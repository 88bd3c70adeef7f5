/*
 * Base for commands that talk to a SQData server. It holds the runtime server and SQData server
 * given at construction, plus a client that must be set before a subclass's execute uses it.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.lanrarix.connect.common.model.project.SQDataServer;
import com.lanrarix.connect.hub.agent.client.SQDataClient;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode(callSuper = true)
@Getter
public abstract class SQDCommandBase extends Command {

    RuntimeServer runtimeServer;
    /**
     * Only this field has a setter. It is not set by the constructor, so it stays null until
     * setSqDataClient is called.
     */
    @Setter
    SQDataClient  sqDataClient;
    SQDataServer  sqDataServer;

    /**
     * Because this method is declared here, Lombok does not generate its own getter for this
     * field.
     */
    public SQDataServer getSqDataServer(){
        return sqDataServer;
    }

    protected SQDCommandBase(RuntimeServer runtimeServer, SQDataServer server) {
        this.runtimeServer = runtimeServer;
        this.sqDataServer = server;
    }

}
