/*
 * Starts or stops the kernel on a named host by loading its host controller and queuing a start or
 * stop command. Each method queues a command only when the host's current state calls for one.
 * Otherwise it returns quietly without an error, and neither method waits for the queued command
 * to finish.
 */
package com.melrotra.cdclistener.client.monitoring.command.runtimeserver;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.util.CDCHostControllerTester;
import com.melrotra.cdclistener.client.monitoring.util.CDCModelControllerLoader;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;

/**
 * Perform type of specified actions related to user actions with CDC Daemons
 */
public class CDCMonitoringRuntimeServerCommandImpl implements CDCMonitoringRuntimeServerCommand {

    @Override
    public void startCDCKernel(
            final Controller objController,
            final String hostName
    ) throws CDCMonitoringCommandException {

        // The host controller is loaded directly by the caller's host name, with no lookup in the
        // server model.
        HostController hostController = CDCModelControllerLoader.loadHostController(objController, hostName);
        // When the kernel already reports running, nothing is queued and no exception is thrown.
        if (!hostController.getStatus().getIsRunning()) {
            // Start CDC Kernel
            HostController.StartCommand startKernelCommand = hostController.new StartCommand();
            // queue() hands the start off and returns, so the kernel may not be running yet when
            // this method returns.
            startKernelCommand.queue();
        }
    }

    @Override
    public void stopCDCKernel(
            final Controller objController,
            final String hostName
    ) throws CDCMonitoringCommandException {

        // Loads the same host controller that the start method uses, keyed by host name.
        HostController hostController = CDCModelControllerLoader.loadHostController(objController, hostName);
        // Stop is skipped when the kernel is already stopped or stopping, which avoids queuing a
        // second shutdown.
        if (!CDCHostControllerTester.isStoppedOrStopping(hostController)) {
            // Stop CDC Kernel
            HostController.StopCommand shutdownKernelCommand = hostController.new StopCommand();
            // The stop command is queued without waiting for the shutdown to complete.
            shutdownKernelCommand.queue();
        }
    }
}
