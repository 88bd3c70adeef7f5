package com.melrotra.cdclistener.client.monitoring.command.queue;

import com.melrotra.cdclistener.client.monitoring.model.CDCDeleteQueueResponse;

import omnienterprise.client.generic.controller.Controller;

/**
 * Create interface for action with specified Queue in CDC Apply Queue Daemon
 */
public interface CDCMonitoringQueueCommand {

    /**
     * Perform the action or clearing specified Queue in target Apply Queue Daemon
     *
     * @param objController Controller object of application
     * @param requestName   Name of Queue Request stored in CDC Model
     * @param overrideQueue Whether the deletion is forced
     * @return CDCDeleteQueueResponse response result of clearing action
     */
    public CDCDeleteQueueResponse clearQueue(
            final Controller objController,
            final String requestName,
            final boolean overrideQueue
    );
}
