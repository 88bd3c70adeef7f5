/*
 * Declares turning emails on or off through the host controller whose label is given, reporting a
 * refusal as CDCMonitoringCommandException.
 */
package com.melrotra.cdclistener.client.monitoring.command.emails;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;

import omnienterprise.client.generic.controller.Controller;

public interface CDCMonitoringEmailsCommand {

	void enableCDCEmails(Controller modelController, String emailHostLabel) throws CDCMonitoringCommandException;

	void disableCDCEmails(Controller modelController, String emailHostLabel) throws CDCMonitoringCommandException;

}
