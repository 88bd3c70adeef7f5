/*
 * Turns debug output on or off for host controllers by queuing commands on them. The all-hosts
 * methods read every host controller from the model and call the single-host form with each host's
 * label, which reloads the controller by that label, checks that it is running and not stopping,
 * then maps the debug level to one queued command. Any refusal is logged and then thrown as
 * CDCMonitoringCommandException.
 */
package com.melrotra.cdclistener.client.monitoring.command.debug;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.model.CDCDebugLevel;
import com.melrotra.cdclistener.client.monitoring.util.CDCHostControllerTester;
import com.melrotra.cdclistener.client.monitoring.util.CDCModelControllerLoader;

import java.util.Collection;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDCMonitoringDebugCommandImpl implements CDCMonitoringDebugCommand {

	protected static final Logger LOG = LoggerFactory.getLogger(CDCMonitoringDebugCommandImpl.class);

	@Override
	public void enableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel)
			throws CDCMonitoringCommandException {

		Collection<HostController> allHostControllers = modelController.getAllHostControllers();

		// Hosts are handled one at a time; an exception from one host ends the loop, leaving
		// earlier hosts with commands already queued and later hosts untouched.
		for (Object hostController : allHostControllers) {
			enableCDCDebug(modelController, cdcDebugLevel, ((HostController) hostController).getHost().getLabel());
		}

	}

	@Override
	public void enableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel, String hostLabel)
			throws CDCMonitoringCommandException {

		HostController hostController = CDCModelControllerLoader.loadHostController(modelController, hostLabel);

		// The running check comes first, so a stopped host given a null level reports the kernel
		// message rather than the invalid-option one.
		if ((hostController.getStatus().getIsRunning()) && (!CDCHostControllerTester.isStoppedOrStopping(hostController))) {

			// Switching on a null enum would throw NullPointerException, so null is turned into
			// the command exception here instead.
			if (cdcDebugLevel == null) {
				LOG.error("Unable to enable Debug. Invalid Debug option: null");
				throw new CDCMonitoringCommandException("Unable to enable Debug. Invalid Debug option: null");
			}

			// Enabling accepts only DEBUG, SQLDEBUG and BOTH; any other level, such as NOSQLDEBUG,
			// reaches default and throws.
			switch (cdcDebugLevel) {
			case DEBUG: {
				HostController.debugCommand enableDebugCommand = hostController.new debugCommand();
				enableDebugCommand.queue();
				break;
			}
			case SQLDEBUG: {
				HostController.sqlDebugCommand enableSqlDebugCommand = hostController.new sqlDebugCommand();
				enableSqlDebugCommand.queue();
				break;
			}
			case BOTH: {
				HostController.enableAllDebugCommand enableAllDebugCommand = hostController.new enableAllDebugCommand();
				enableAllDebugCommand.queue();
				break;
			}
			default:
				// name() cannot see null here because null was rejected before the switch.
				LOG.error("Unable to enable Debug. Invalid Debug option: " + cdcDebugLevel.name());
				throw new CDCMonitoringCommandException(
						"Unable to enable Debug. Invalid Debug option: " + cdcDebugLevel.name());

			}

		} else {
			LOG.error("Unable to enable Debug. Kernel is not running, or currently stopping.");
			throw new CDCMonitoringCommandException(
					"Unable to enable Debug. Kernel is not running, or currently stopping.");
		}

	}

	@Override
	public void disableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel)
			throws CDCMonitoringCommandException {

		Collection<HostController> allHostControllers = modelController.getAllHostControllers();

		// Same per-host loop as enabling, with the same behaviour of stopping at the first host
		// that throws.
		for (Object hostController : allHostControllers) {
			disableCDCDebug(modelController, cdcDebugLevel, ((HostController) hostController).getHost().getLabel());
		}

	}

	@Override
	public void disableCDCDebug(Controller modelController, CDCDebugLevel cdcDebugLevel, String hostLabel)
			throws CDCMonitoringCommandException {

		HostController hostController = CDCModelControllerLoader.loadHostController(modelController, hostLabel);

		if ((hostController.getStatus().getIsRunning()) && (!CDCHostControllerTester.isStoppedOrStopping(hostController))) {

			if (cdcDebugLevel == null) {
				LOG.error("Unable to disable Debug. Invalid Debug option: null");
				throw new CDCMonitoringCommandException("Unable to disable Debug. Invalid Debug option: null");
			}

			// Disabling accepts only DEBUG, BOTH and NOSQLDEBUG; SQLDEBUG is not valid here and
			// throws through default, so callers must pass NOSQLDEBUG to turn SQL debug off.
			switch (cdcDebugLevel) {
			case DEBUG: {
				HostController.debugOffCommand disableDebugCommand = hostController.new debugOffCommand();
				disableDebugCommand.queue();
				break;
			}
			case BOTH: {
				HostController.bothNoSqlDebugCommand disableAllDebugCommand = hostController.new bothNoSqlDebugCommand();
				disableAllDebugCommand.queue();
				break;
			}
			case NOSQLDEBUG: {
				HostController.noSqlDebugCommand disableSqlDebugCommand = hostController.new noSqlDebugCommand();
				disableSqlDebugCommand.queue();
				break;
			}
			default:
				LOG.error("Unable to disable Debug. Invalid Debug option: " + cdcDebugLevel.name());
				throw new CDCMonitoringCommandException(
						"Unable to disable Debug. Invalid Debug option: " + cdcDebugLevel.name());

			}

		} else {
			LOG.error("Unable to disable Debug. Kernel is not running, or currently stopping.");
			throw new CDCMonitoringCommandException(
					"Unable to disable Debug. Kernel is not running, or currently stopping.");
		}

	}

}
