/*
 * Clears a queue by running a delete check for a named request in the controller's model. For each
 * call, a new CDCDeleteQueueController is registered with the mediator for the duration of the
 * check, and its collected response is returned. forceDelete is passed through unchanged to decide
 * whether the deletion is forced.
 */
package com.melrotra.cdclistener.client.monitoring.command.queue;

import com.melrotra.cdclistener.client.monitoring.controller.CDCDeleteQueueController;
import com.melrotra.cdclistener.client.monitoring.model.CDCDeleteQueueResponse;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HandleRequestQueueDeleteCommand;
import omnienterprise.client.generic.controller.QueueDeleteMediator;
import omnienterprise.meta2.model.ModelUtil;

/**
 * Perform action request to clear Queue in specified CDCQueue Daemon.
 */
public class CDCMonitoringQueueCommandImpl implements CDCMonitoringQueueCommand {
    /**
     * One mediator serves every call on this instance. Listeners are added and removed per call
     * rather than kept.
     */
    private final QueueDeleteMediator queueDeleteMediator = new QueueDeleteMediator();

    @Override
    public CDCDeleteQueueResponse clearQueue(final Controller objController, final String requestName, final boolean forceDelete) {
        // Set up queue delete command with given request name
        ModelUtil objModel = objController.getModel();
        // The request is looked up by name and handed straight to the delete command along with
        // the controller.
        HandleRequestQueueDeleteCommand handleQueueDelete = new HandleRequestQueueDeleteCommand(objModel.findInRequest(requestName), objController);
        // Attach listener
        CDCDeleteQueueController cdcDeleteQueueController = new CDCDeleteQueueController(objController);
        // The response is read from this listener after the check, so it must be attached
        // beforehand.
        queueDeleteMediator.add(cdcDeleteQueueController);
        // Removing the listener afterwards keeps later calls on the shared mediator from reaching
        // it.
        handleQueueDelete.doCheckBeforeQueueDelete(queueDeleteMediator, forceDelete);
        // detach listener
        queueDeleteMediator.remove(cdcDeleteQueueController);

        // return queue delete response object
        return cdcDeleteQueueController.getDeleteQueueResponse();
    }
}
