package com.melrotra.cdclistener.client.monitoring.command.logreader;

import com.melrotra.cdclistener.client.monitoring.exceptions.CDCMonitoringCommandException;
import com.melrotra.cdclistener.client.monitoring.model.CDCLogEntry;

import java.util.List;

import omnienterprise.client.generic.controller.Controller;

/**
 * Interface for user action with Change Selector log file
 */
public interface CDCMonitoringLogReaderCommand {

    /**
     * Perform action that can start Change Selector on host "HostName".
     *
     * @param objController Controller object of application
     * @param hostName      Host name
     * @param processName   Name of process stored in CDC server model
     * @param restart       Is user want continue from previous state
     * @param receiver      Name of Receiver
     * @param sequence      Sequence string
     * @throws CDCMonitoringCommandException if error caused
     */
    public void startChangeSelector(
            final Controller objController,
            final String hostName,
            final String processName,
            boolean restart,
            String receiver,
            String sequence
    ) throws CDCMonitoringCommandException;

    /**
     * Perform action that can stop Change Selector on host "HostName".
     *
     * @param objController Controller object of application
     * @param serverName    Host name
     * @param processName   Name of process stored in CDC server model
     * @throws CDCMonitoringCommandException if error caused
     */
    public void stopChangeSelector(
            final Controller objController,
            final String serverName,
            final String processName
    ) throws CDCMonitoringCommandException;

    /**
     * Get List of Entry do class CDCLogEntry from Change Selector log.
     *
     * @param objController Controller object of application
     * @param serverName    Host name
     * @param processName   Name of process stored in CDC server model
     * @param entry         Number of entries
     * @return Collection of lines in Log File
     * @throws CDCMonitoringCommandException if error caused
     */
    public List<CDCLogEntry> getChangeSelectorLogs(
            final Controller objController,
            final String serverName,
            final String processName,
            final int entry
    ) throws CDCMonitoringCommandException;

    /**
     * Perform action that can crop log file.
     *
     * @param objController Controller object of application
     * @param serverName    Host name
     * @param processName   Name of process stored in CDC server model
     * @throws CDCMonitoringCommandException if error caused
     */
    public void cropChangeSelectorLogs(
            final Controller objController,
            final String serverName,
            final String processName
    ) throws CDCMonitoringCommandException;
}
