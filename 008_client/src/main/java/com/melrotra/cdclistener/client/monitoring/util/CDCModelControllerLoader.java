/*
 * Looks up host and request controllers by name on the model controller. A null lookup is logged
 * as an error and turned into a CDCMonitoringCommandException, so callers get either a non-null
 * controller or a checked failure.
 */
package com.melrotra.cdclistener.client.monitoring.util;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;
import omnienterprise.client.generic.controller.RequestController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDCModelControllerLoader {
	
	private static final Logger LOG = LoggerFactory.getLogger(CDCModelControllerLoader.class);

	/**
	 * Returns the host controller registered under strHostName; a missing host fails with a
	 * message saying the listener must be running.
	 */
	public static HostController loadHostController(Controller modelController, String strHostName) throws CDCMonitoringCommandException {
		HostController hostController = modelController.getHostController(strHostName);
		if (hostController == null) {
			// Logged before throwing, so the failure is still recorded if a caller catches the
			// exception and discards it.
			LOG.error("Unable to load host for job execution server " + strHostName + ". Listener must be running.");
			throw new CDCMonitoringCommandException(
					"Unable to load host for job execution server " + strHostName + ". Listener must be running.");
		}
		return hostController;
	}

	/**
	 * Returns the request controller registered under strRequest, with the same log-then-throw
	 * handling when it is missing.
	 */
	public static RequestController loadRequestController(Controller modelController, String strRequest) throws CDCMonitoringCommandException {
		RequestController requestController = modelController.getRequestController(strRequest);
		if (requestController == null) {
			LOG.error("Unable to load request for dataFlow " + strRequest + ". Listener must be running.");
			throw new CDCMonitoringCommandException(
					"Unable to load request for dataFlow " + strRequest + ". Listener must be running.");
		}
		return requestController;
	}

}
