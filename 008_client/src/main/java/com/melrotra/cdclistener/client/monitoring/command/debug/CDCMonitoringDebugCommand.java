/*
 * Declares debug switching for host controllers in a model: the forms without a host label act on
 * every host in the model, the forms taking a label act on one host, and the debug level picks
 * which kind of output is turned on or off.
 */
package com.melrotra.cdclistener.client.monitoring.command.debug;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.model.CDCDebugLevel;

import omnienterprise.client.generic.controller.Controller;

public interface CDCMonitoringDebugCommand {

	void enableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel)
			throws CDCMonitoringCommandException;

	void disableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel)
			throws CDCMonitoringCommandException;

	void enableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel, String hostLabel)
			throws CDCMonitoringCommandException;

	void disableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel, String hostLabel)
			throws CDCMonitoringCommandException;
}
