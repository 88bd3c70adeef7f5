/*
 * Deletes the queues of every source server in a request's distribution and records which deletes
 * succeeded or failed. deleteQueues first queues one delete command per source host and server,
 * then waits on each command and sorts the server labels into the response's success and failure
 * lists. The timeout, error and criteria-failure callbacks only write each server's queue
 * statistics to the debug log and leave the response untouched. Each deleteQueues call replaces
 * the stored response, so getDeleteQueueResponse reports the most recent call.
 */
package com.melrotra.cdclistener.client.monitoring.controller;

import com.melrotra.cdclistener.client.monitoring.model.CDCDeleteQueueFailedResponse;
import com.melrotra.cdclistener.client.monitoring.model.CDCDeleteQueueResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import omnienterprise.client.generic.api.DeleteQueuesIF;
import omnienterprise.client.generic.api.StatResponseDetails;
import omnienterprise.client.generic.controller.AbstractCommand;
import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.model.generated.Distribution;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.meta2.model.generated.Request;
import omnienterprise.meta2.model.generated.Server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDCDeleteQueueController implements DeleteQueuesIF {
	private Controller mdlController;
	/**
	 * Replaced with a new empty response at the start of every deleteQueues call, and null until
	 * the first call.
	 */
	private CDCDeleteQueueResponse deleteQueueResponse;
	private static final Logger LOG = LoggerFactory.getLogger(CDCDeleteQueueController.class);

	public CDCDeleteQueueController(Controller modelController) {
		mdlController = modelController;

	}

	@Override
	public void queueStatTimedout(ArrayList<StatResponseDetails> statResponseDetailsList) {
		LOG.debug("A timeout occured during Delete Queue command.");
		extractStatResponseDetails(statResponseDetailsList);
	}

	@Override
	public void queueStatErrored(ArrayList<StatResponseDetails> statResponseDetailsList) {
		LOG.debug("An error occured during Delete Queue command.");
		extractStatResponseDetails(statResponseDetailsList);
	}

	@Override
	public void queueDeleteCriteriaFailed(ArrayList<StatResponseDetails> statResponseDetailsList) {
		LOG.debug("Delete queue command failed because the number of rows in the queue was higher than 100000");
		extractStatResponseDetails(statResponseDetailsList);
	}

	/**
	 * Writes one debug line per entry with the server label, date, pending rows and pending
	 * transactions from its queue statistics; an empty list writes nothing.
	 */
	private void extractStatResponseDetails(ArrayList<StatResponseDetails> statResponseDetailsList) {
		for (StatResponseDetails statsReponseDetails : statResponseDetailsList) {
			LOG.debug(statsReponseDetails.getQstats().getServerLabel() + ": " + statsReponseDetails.getQstats().getDate() + " - Pending rows= "
					+ statsReponseDetails.getQstats().getPendingRows() + " / Pending transactions= "
					+ statsReponseDetails.getQstats().getPendingTransactions());
		}

	}

	@Override
	public void deleteQueues(Request aRequest) {
		ModelUtil objModel = mdlController.getModel();
		Distribution objDistribution = aRequest.getDistribution();
		// Walks every source host of the distribution, then every source server of that host, so
		// one command is built for each host and server pair.
		Iterator<Host> iterSrcHosts = objModel.getDistSourceHosts(objDistribution);
		HostController hc;
		HostController.DeleteQueuesCommand ac;
		String strRequest = aRequest.getLabel();
		Host objHost;
		Server objServer;
		deleteQueueResponse = new CDCDeleteQueueResponse();
		List<HostController.DeleteQueuesCommand> commands = new ArrayList<>();

		while (iterSrcHosts.hasNext()) {
			objHost = iterSrcHosts.next();
			Iterator<Server> iterSrcServers = objModel.getSourceServers(objDistribution, objHost);
			while (iterSrcServers.hasNext()) {
				objServer = iterSrcServers.next();
				// Looked up again for each server by its host's label, so all servers of one host
				// share that host's controller.
				hc = mdlController.getHostController(objHost.getLabel());
				ac = hc.new DeleteQueuesCommand(strRequest, objServer.getLabel());
				// All commands are queued before the first wait below, so a slow server cannot
				// hold back the queueing of later ones.
				ac.queue();
				commands.add(ac);
			}
		}

		// Waits in the order the commands were queued. An interrupted wait stops recording
		// outcomes and keeps the thread's interrupt status.
		for (HostController.DeleteQueuesCommand command : commands) {
			try {
				command.waitCompleted();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}

			// A status at or above ERROR counts as failed and stores the server label with the
			// command's result text; any lower status counts as deleted. For example, with servers
			// A and B where only B errors, the success list holds A and the failure list holds B
			// and its message.
			if (command.getStatus().intValue() >= AbstractCommand.ERROR.intValue()) {
				CDCDeleteQueueFailedResponse cdcDeleteQueueFailedResponse = new CDCDeleteQueueFailedResponse();
				cdcDeleteQueueFailedResponse.setDeleteFailedId(command.getServer());
				cdcDeleteQueueFailedResponse.setDeleteFailedMessage(command.getResult().toString());
				deleteQueueResponse.addDeletedIdFailed(cdcDeleteQueueFailedResponse);
			} else {
				deleteQueueResponse.addDeletedId(command.getServer());
			}

		}

	}

	/**
	 * Returns null before deleteQueues has run; otherwise returns the stored object itself, not a
	 * copy.
	 */
	public CDCDeleteQueueResponse getDeleteQueueResponse() {
		return deleteQueueResponse;
	}
}
