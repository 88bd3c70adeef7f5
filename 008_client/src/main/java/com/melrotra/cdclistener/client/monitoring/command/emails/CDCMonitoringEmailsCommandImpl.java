/*
 * Turns emails on or off by loading the host controller for the given label and queuing a start or
 * stop email command on it. Both methods apply the same gate: the host must report running and
 * must not be stopped or stopping, otherwise the refusal is logged and thrown as
 * CDCMonitoringCommandException.
 */
package com.melrotra.cdclistener.client.monitoring.command.emails;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.util.CDCHostControllerTester;
import com.melrotra.cdclistener.client.monitoring.util.CDCModelControllerLoader;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDCMonitoringEmailsCommandImpl implements CDCMonitoringEmailsCommand {

	protected static final Logger LOG = LoggerFactory.getLogger(CDCMonitoringEmailsCommandImpl.class);

	@Override
	public void enableCDCEmails(Controller modelController, String emailHostLabel)
			throws CDCMonitoringCommandException {

		HostController hostController = CDCModelControllerLoader.loadHostController(modelController, emailHostLabel);

		// Both status checks must pass; a host that still reports running while it is stopping is
		// refused too.
		if ((hostController.getStatus().getIsRunning()) && (!CDCHostControllerTester.isStoppedOrStopping(hostController))) {

			HostController.StartEmailCommand startEmailCommand = hostController.new StartEmailCommand();
			startEmailCommand.queue();

		} else {
			LOG.error("Unable to enable Emails. Kernel is not running, or currently stopping.");
			throw new CDCMonitoringCommandException("Unable to enable Emails. Kernel is not running, or currently stopping.");
		}
	}

	@Override
	public void disableCDCEmails(Controller modelController, String emailHostLabel)
			throws CDCMonitoringCommandException {

		HostController hostController = CDCModelControllerLoader.loadHostController(modelController, emailHostLabel);

		// Disabling is refused on a stopped host rather than treated as already done, so callers
		// should expect an exception there.
		if ((hostController.getStatus().getIsRunning()) && (!CDCHostControllerTester.isStoppedOrStopping(hostController))) {

			HostController.StopEmailCommand stopEmailCommand = hostController.new StopEmailCommand();
			stopEmailCommand.queue();

		} else {
			LOG.error("Unable to disable Emails. Kernel is not running, or currently stopping.");
			throw new CDCMonitoringCommandException("Unable to disable Emails. Kernel is not running, or currently stopping.");
		}
		
	}

}
