/*
 * Starts, stops, reads the logs of and crops the logs of a Change Selector process on a server in
 * the controller's model. Each method first resolves the named process and its server's host,
 * loads the host controller by the host's label, and then builds and queues a host-controller
 * command for the process's runtime status. Starting needs only that status. Stopping, reading and
 * cropping also need the host controller to report running and not stopped or stopping. Every
 * method returns as soon as its command is queued, except log reading, which polls its command and
 * converts the result into CDCLogEntry objects. Each failure is logged at error level and thrown
 * as CDCMonitoringCommandException.
 */
package com.melrotra.cdclistener.client.monitoring.command.logreader;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.model.CDCLogEntry;
import com.melrotra.cdclistener.client.monitoring.util.CDCHostControllerTester;
import com.melrotra.cdclistener.client.monitoring.util.CDCListCreator;
import com.melrotra.cdclistener.client.monitoring.util.CDCModelControllerLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import omnienterprise.client.generic.controller.Controller;
import omnienterprise.client.generic.controller.HostController;
import omnienterprise.client.generic.status.ProcessStatus;
import omnienterprise.meta2.model.generated.DbmsProcess;
import omnienterprise.meta2.model.generated.Host;
import omnienterprise.protocol.CLiP.generated.LogResult;
import omnienterprise.protocol.CLiP.generated.impl.LogResultImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Perform type of specified actions related to user actions with Change Selector log file
 */
public class CDCMonitoringLogReaderCommandImpl implements CDCMonitoringLogReaderCommand {

    // Define logger instance
    protected static final Logger LOG = LoggerFactory.getLogger(CDCMonitoringLogReaderCommandImpl.class);

    /**
     * Unlike the other three actions, this one does not check whether the kernel is running before
     * it queues the start command.
     */
    @Override
    public void startChangeSelector(
            final Controller objController,
            final String serverName,
            final String processName,
            final boolean warmStart,
            final String receiver,
            final String sequence
    ) throws CDCMonitoringCommandException {
        // Get instance of process from model
        DbmsProcess objProcess = objController.getModel().findInServer(serverName).findInProcesses(processName);
        // The host comes from a second lookup of the same server, so the model is searched twice
        // for serverName.
        Host processHost = objController.getModel().findInServer(serverName).getHost();

        // Check is process in model and on host
        if (objProcess == null) {
            // The process check comes first, so when both the process and the host are missing,
            // the error names the process.
            String strMessage = "Unable to start change selector. Process with name " + processName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        } else if (processHost == null) {
            String strMessage = "Unable to start change selector. Server with name " + serverName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        }

        // The host controller is keyed by the host's label, not by the server name the caller
        // passed in.
        HostController hostController = CDCModelControllerLoader.loadHostController(objController, processHost.getLabel());
        // A null status means the host controller has no runtime entry for this model process.
        ProcessStatus ps = hostController.getProcessStatus(objProcess);

        if (ps == null) {
            LOG.error("Unable to start change selector. Could to find process \"" + processName + "\" on server \"" + serverName + "\".");
            throw new CDCMonitoringCommandException("Unable to start change selector. Could not to find process \"" + processName + "\" on server \"" + serverName + "\".");
        }

        // For a warm start, extraArgs stays null, so the process starts with no extra arguments.
        String[] extraArgs = null;
        if (!warmStart) {
            // A cold start adds the receiver and sequence only when both are non-null and
            // non-empty. If either one is missing, only "--cold" is sent.
            if ((receiver == null) || (sequence == null) || (receiver.length() == 0) || (sequence.length() == 0)) {
                extraArgs = new String[]{"--cold"};
            } else {
                // For example, receiver "abc" and sequence "42" give {"--cold", "--recv=ABC",
                // "--seq=42"}. Upper-casing uses the JVM's default locale.
                extraArgs = new String[]{"--cold", "--recv=" + receiver.toUpperCase(Locale.getDefault()), "--seq=" + sequence};
            }
        }

        // The command is an inner-class instance bound to this hostController, and queue() returns
        // without waiting for the process to start.
        HostController.StartProcessCommand startProcessCommand = hostController.new StartProcessCommand(ps, extraArgs);
        startProcessCommand.queue();
    }

    /**
     * Uses the same model checks as the start method, but also requires that the kernel is up and
     * not shutting down.
     */
    @Override
    public void stopChangeSelector(
            final Controller objController,
            final String serverName,
            final String processName
    ) throws CDCMonitoringCommandException {
        // Get instance of process from model
        DbmsProcess objProcess = objController.getModel().findInServer(serverName).findInProcesses(processName);
        Host processHost = objController.getModel().findInServer(serverName).getHost();

        // Check is process in model and on host
        if (objProcess == null) {
            String strMessage = "Unable to stop change selector. Process with name " + processName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        } else if (processHost == null) {
            String strMessage = "Unable to stop change selector. Server with name " + serverName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        }

        HostController hostController = CDCModelControllerLoader.loadHostController(objController, processHost.getLabel());
        // The process status is looked up only inside this guard. When the kernel is down, or is
        // stopped or stopping, the else branch throws instead.
        if (hostController.getStatus().getIsRunning() && !CDCHostControllerTester.isStoppedOrStopping(hostController)) {
            ProcessStatus ps = hostController.getProcessStatus(objProcess);
            if (ps == null) {
                LOG.error("Unable to stop change selector. Could to find process \"" + processName + "\" on server \"" + serverName + "\".");
                throw new CDCMonitoringCommandException("Unable to stop change selector. Could not to find process \"" + processName + "\" on server \"" + serverName + "\".");
            }

            // The stop command is queued and the method returns at once, so the process may still
            // be running when the call returns.
            HostController.StopProcessCommand stopProcessCommand = hostController.new StopProcessCommand(ps);
            stopProcessCommand.queue();
        } else {
            // One message covers both a kernel that is not running and one that is stopping.
            String strMessage = "Unable to stop change selector. Kernel is not running, or currently stopping.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        }
    }

    /**
     * Unlike the other actions, this one blocks the calling thread until the queued view-log
     * command reports a status of 3 or more, or the thread is interrupted. There is no timeout.
     */
    @Override
    public List<CDCLogEntry> getChangeSelectorLogs(
            final Controller objController,
            final String serverName,
            final String processName,
            final int entry
    ) throws CDCMonitoringCommandException {
        // Get instance of process from model
        DbmsProcess objProcess = objController.getModel().findInServer(serverName).findInProcesses(processName);
        // Resolves the host the same way as the other actions, with a second lookup of the server.
        Host processHost = objController.getModel().findInServer(serverName).getHost();

        // Check is process in model and on host
        if (objProcess == null) {
            String strMessage = "Unable to retrieve change selector logs. Process with name " + processName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        } else if (processHost == null) {
            String strMessage = "Unable to retrieve change selector logs. Server with name " + serverName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        }

        // The host controller is loaded by host label before the running check, which then decides
        // whether any log command is sent.
        HostController hostController = CDCModelControllerLoader.loadHostController(objController, processHost.getLabel());
        if (hostController.getStatus().getIsRunning() && !CDCHostControllerTester.isStoppedOrStopping(hostController)) {
            ProcessStatus ps = hostController.getProcessStatus(objProcess);
            if (ps == null) {
                LOG.error("Unable to retrieve change selector logs. Could not find process \"" + processName + "\" on server \"" + serverName + "\".");
                throw new CDCMonitoringCommandException("Unable to retrieve change selector logs. Could not to find process \"" + processName + "\" on server \"" + serverName + "\".");
            }

            // The entry argument is passed unchanged as the number of log entries the view command
            // should fetch.
            HostController.ViewLogCommand logProcessCommand = hostController.new ViewLogCommand(ps, entry);
            logProcessCommand.queue();

            // Poll until the command has finished
            while (logProcessCommand.getStatus() < 3) {
                // An interrupt ends the wait; otherwise polling continues every 10 ms.
                try {
                    // Each poll sleeps 10 ms, so the wait's length depends wholly on how long the
                    // queued command takes.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again before throwing, so callers further up can
                    // still see that the thread was interrupted.
                    Thread.currentThread().interrupt();
                    String strMessage = "Unable to retrieve change selector logs. Interrupted while waiting for the log command.";
                    LOG.error(strMessage);
                    throw new CDCMonitoringCommandException(strMessage);
                }
            }
            // The result is read only after the status has reached 3 or more.
            Object commandResult = logProcessCommand.getResult();
            // If the result is not a LogResult, for example null, the caller gets an empty list
            // rather than an exception.
            List<CDCLogEntry> entries = new ArrayList<>();
            if (commandResult instanceof LogResult) {
               // The raw entries are handed to CDCListCreator, which builds the CDCLogEntry
               // objects that are returned.
               entries = CDCListCreator.getCdcLogEntries(((LogResultImpl) commandResult).getEntries());
            }
            return entries;
        } else {
            String strMessage = "Unable to retrieve change selector logs. Kernel is not running, or currently stopping.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        }
    }

    /**
     * Crops the process log through the same checks as stop: the process and host must exist, the
     * kernel must be running and not stopping, and the process must have a status.
     */
    @Override
    public void cropChangeSelectorLogs(
            final Controller objController,
            final String serverName,
            final String processName
    ) throws CDCMonitoringCommandException {
        // Get instance of process from model
        DbmsProcess objProcess = objController.getModel().findInServer(serverName).findInProcesses(processName);
        Host processHost = objController.getModel().findInServer(serverName).getHost();

        // Check is process in model and on host
        if (objProcess == null) {
            String strMessage = "Unable to crop change selector logs. Process with name " + processName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        } else if (processHost == null) {
            String strMessage = "Unable to crop change selector logs. Server with name " + serverName + " does not exist.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        }

        // The host controller is loaded by the host's label, the same key the other actions use.
        HostController hostController = CDCModelControllerLoader.loadHostController(objController, processHost.getLabel());
        if (hostController.getStatus().getIsRunning() && !CDCHostControllerTester.isStoppedOrStopping(hostController)) {
            ProcessStatus ps = hostController.getProcessStatus(objProcess);
            if (ps == null) {
                LOG.error("Unable to crop change selector logs. Could to find process \"" + processName + "\" on server \"" + serverName + "\".");
                throw new CDCMonitoringCommandException("Unable to crop change selector logs. Could not to find process \"" + processName + "\" on server \"" + serverName + "\".");
            }

            // The crop command is queued without waiting, so the log may not be cropped yet when
            // this method returns.
            HostController.CropLogCommand cropLogProcessCommand = hostController.new CropLogCommand(ps);
            cropLogProcessCommand.queue();
        } else {
            String strMessage = "Unable to crop change selector logs. Kernel is not running, or currently stopping.";
            LOG.error(strMessage);
            throw new CDCMonitoringCommandException(strMessage);
        }
    }
}
