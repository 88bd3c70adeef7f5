/*
 * Decides whether a host controller counts as stopped or stopping. It answers yes when the host is
 * not running or has status code 6. Otherwise it answers yes only when a stop command is found
 * among the controller's commands.
 */
package com.melrotra.cdclistener.client.monitoring.util;

import java.util.Comparator;

import omnienterprise.client.generic.controller.HostController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDCHostControllerTester {
	
private static final Logger LOG = LoggerFactory.getLogger(CDCHostControllerTester.class);
	
	/**
	 * Returns 0 only when its first argument is a StopCommand and ignores the second argument;
	 * getCommand receives it with null as the other operand.
	 */
	private static final Comparator<Object> STOP_COMMAND_COMPARATOR = (command, other) -> {
		if (command instanceof HostController.StopCommand)
			return 0;
		else
			return (-1);
	};
	
	public static boolean isStoppedOrStopping(HostController hostController) {
		boolean result = false;
		// Not running or status code 6 counts as stopped; otherwise look for a pending stop command
		if (!hostController.getStatus().getIsRunning() || hostController.getStatus().getCode() == 6) {
			result = true;
		} else {
			try {
				if (hostController.getCommand(STOP_COMMAND_COMPARATOR, null) != null) {
					result = true;
				}
			} catch (Exception ex) {
				LOG.debug("Error while comparing command", ex);
			}
		}
		return result;
	}

}
