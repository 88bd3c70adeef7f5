package com.melrotra.cdclistener.client.monitoring.command.dataflow;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;

import java.util.List;

import omnienterprise.client.generic.controller.Controller;

public interface CDCMonitoringDataFlowCommand {

	/**
	 * Returns each distinct schema among the source tables of the named request's distribution.
	 */
	List<String> getSourceTableSchemas(Controller modelController, String strRequest)
			throws CDCMonitoringCommandException;

	/**
	 * Queues a start for the named request unless it is already running.
	 */
	void startCDCRequest(Controller modelController, String strRequest, boolean resume)
			throws CDCMonitoringCommandException;

	/**
	 * Stops a CDC Request if it is at least partially running.
	 * 
	 * @param modelController
	 * @param strRequest
	 * @throws CDCMonitoringCommandException
	 */
	void stopCDCRequest(Controller modelController, String strRequest) throws CDCMonitoringCommandException;

}
