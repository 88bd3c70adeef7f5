package com.melrotra.cdclistener.client.monitoring.command.runtimeserver;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;

import omnienterprise.client.generic.controller.Controller;

/**
 * Interface for user interaction with CDC Server instance.
 */
public interface CDCMonitoringRuntimeServerCommand {

    /**
     * Start CDC Server Kernel daemon, that can be start proper Data capture Daemons.
     *
     * @param objController Controller object of application
     * @param hostName      Host name
     * @throws CDCMonitoringCommandException if error caused
     */
    public void startCDCKernel(
            final Controller objController,
            final String hostName
    ) throws CDCMonitoringCommandException;

    /**
     * Stop CDC Server Kernel daemon, that can be stop source and target Daemons.
     *
     * @param objController Controller object of application
     * @param hostName      Host name
     * @throws CDCMonitoringCommandException if error caused
     */
    public void stopCDCKernel(
            final Controller objController,
            final String hostName
    ) throws CDCMonitoringCommandException;
}
