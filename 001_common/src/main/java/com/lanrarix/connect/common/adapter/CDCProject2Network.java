/*
 * Builds a Network description from a CDC Project. convertProjectToNetwork copies the project id,
 * version and name into the Network, then has CDCHostsAndServers build the hosts. It then adds an
 * alert mailer when email alerts are on, stamps the time and finally adds a header digest over
 * those header values. The host step also fills the dataflow-to-DBMS-server map and the execution
 * server list. The two getters return those only after convertProjectToNetwork has run.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.i18n.Messages;
import com.lanrarix.connect.common.model.project.EmailSettings;
import com.lanrarix.connect.common.model.project.LogReader;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.SeverityAlertLevel;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.service.ProjectClient;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.util.i18n.runtime.I18N;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import omnienterprise.meta2.network.generated.AlertMailer;
import omnienterprise.meta2.network.generated.HeaderDigest;
import omnienterprise.meta2.network.generated.Host;
import omnienterprise.meta2.network.generated.Network;
import omnienterprise.meta2.network.generated.ToAddress;
import omnienterprise.security.OmniMessageDigest;
import omnienterprise.security.Scramble;
import omnienterprise.security.ScrambleException;

/**
 * Creates a Network object from a CDC Project.
 *
 */
class CDCProject2Network
{
    private final Messages messages;
    private final Project project;
    private final HashMap<String, HashMap<String, LogReader>> logReaderByDataConnectionList;
    private final  Network network;
    /**
     * Starts empty, so the getter returns an empty map rather than null before conversion; it is
     * replaced by the converter's map afterwards.
     */
    private Map<String,DbmsServerByCdcDataflowAdapter> dbmsServersByCdcDataflow = new HashMap<>();
    /**
     * Stays null until the host conversion runs, so getHostSet returns null before
     * convertProjectToNetwork.
     */
    private List<JobExecutionServer> hostSet=null;
    private ArrayList<String> incompleteDataflows;
    private ProjectClient projectClient;


    /**
     *  Constructor for CDCProject2Network
     *	@param project Represents a CCE CDC metadata model.
     * 	@param logReaderByDataConnectionList Stores the Log reader options for each Volume.
     */ 
    public CDCProject2Network(Project project, Map<String,HashMap<String, LogReader>> logReaderByDataConnectionList)
    {
        network = new Network();
        this.project = project;
        // Only the outer map is copied; the inner per-connection maps stay shared with the caller.
        this.logReaderByDataConnectionList = new HashMap<String, HashMap<String, LogReader>>(logReaderByDataConnectionList);
        messages = (Messages) I18N.get(Messages.class);
    }

    /**
     * 	Creates a Network object for creating an OmniProject from the given Project
     * 	@throws CDCListenerException
     * 	@throws  ScrambleException
     * 	@param incompleteDataflows list contains incomplete dataflow(dataflows which contain objects for which PK is missing)
     * 	@param projectClient the project service
     *	@return network A collection of elements that describe the job execution hosts for all dataflows in an OmniProject.
     */ 
    public Network convertProjectToNetwork(List<String> incompleteDataflows, ProjectClient projectClient) throws CDCListenerException, ScrambleException {
        // Both fields must be set before the host conversion below, which reads them; the list is
        // copied so later changes to the caller's list do not affect this run.
        this.incompleteDataflows= new ArrayList<>(incompleteDataflows);
        this.projectClient = projectClient;
        network.setProjectId(project.getId());
        network.setVersion(String.valueOf(project.getVersion()));
        network.setModelName(project.getName());

        // Runs first so the hosts are in the Network and the server map and host list are filled
        // for the getters.
        convertDatabasesAndServersToHosts();
        network.setAlertMailer(convertMailSettingsToAlertMailer());

        // Produces a 14-digit local-time string: four year digits, then two each for month, day,
        // hour, minute and second. A new formatter per call avoids sharing SimpleDateFormat, which
        // is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = sdf.format(new Date());
        network.setTimeStamp(timestamp);
        // Must come after setTimeStamp, because the digest text reads network.getTimeStamp().
        setHeaderDigest();

        return network;
    }

    private void setHeaderDigest(){
        // The digest input is an XML-like start tag built from version, name, id and timestamp, so
        // a change to any one of them changes the digest.
        String networkDigestStr = "<network version=\"" + project.getVersion() + "\" modelName=\"" + project.getName() + "\" projectId=\"" + project.getId() + "\" timeStamp=\"" + network.getTimeStamp() + "\">";

        // The digest is driven through static calls in the order instance, reset, update, digest;
        // keep that order when changing this method.
        OmniMessageDigest.getInstance();
        OmniMessageDigest.reset();
        OmniMessageDigest.update(networkDigestStr);
        HeaderDigest networkDigest = new HeaderDigest();

        // The raw digest result goes through Scramble.toScrambledString before it is stored.
        networkDigest.setDigest(Scramble.toScrambledString(OmniMessageDigest.digest()));
        network.setHeaderDigest(networkDigest);
    }

    private AlertMailer convertMailSettingsToAlertMailer()
    {
        // Stays null when email alerts are off, so the Network then gets no alert mailer.
        AlertMailer alertMail = null;

        if(project.getUseEmailAlert())
        {
            EmailSettings mailSettings = project.getEmailSettings();
            alertMail = new AlertMailer();

            alertMail.setFromAddress(mailSettings.getEmailFrom());
            // Numeric mail settings are stored as strings through String.valueOf.
            alertMail.setMaxPerMsg(String.valueOf(mailSettings.getAlertsPerMail()));
            alertMail.setSmtpHost(mailSettings.getSmtpServerAddress());
            alertMail.setSubject(mailSettings.getEmailSubject());
            // The threshold comes from the minimum severity and the trigger from the severity to
            // send; both go through the same level mapping.
            alertMail.setThresholdLevel(convertAlertSecurityLevelToshareSecurityLevel(mailSettings.getMinimumSeverityAlertLevel()));
            alertMail.setTimeout(String.valueOf(mailSettings.getSendAfter()));
            alertMail.setTriggerLevel(convertAlertSecurityLevelToshareSecurityLevel(mailSettings.getSeverityLevelToSend()));

            String toSend = mailSettings.getEmailTo();
            // Recipients are separated by semicolons, so "first;second" yields two ToAddress
            // entries; String.split drops trailing empty pieces, so a final semicolon adds none.
            String[] toSendArray = toSend.split(";");

            for(String address: toSendArray)
            {
                ToAddress toAddress = new ToAddress();
                toAddress.setvalue(address);
                alertMail.getToAddress().add(toAddress);
            }
        }

        return alertMail;
    }

    /**
     * ANY becomes ALL, INFORMATION becomes INFO and WARNING becomes WARN. DEBUG, ERROR and FATAL
     * keep their names, and any other value falls to OFF.
     */
    private String convertAlertSecurityLevelToshareSecurityLevel(SeverityAlertLevel level)
    {
        switch (level) {
        case  ANY:
            return "ALL";
        case DEBUG:
            return "DEBUG";
        case INFORMATION:
            return "INFO";
        case WARNING:
            return "WARN";
        case ERROR:
            return  "ERROR";
        case FATAL:
            return "FATAL";
        default:
            return  "OFF";
        }
    }

    private void convertDatabasesAndServersToHosts() throws CDCListenerException, ScrambleException {
        // The converter is local, so its server map and execution server list are read out below,
        // after the hosts are built.
        final CDCHostsAndServers hostsConverter = new CDCHostsAndServers(this.project, this.messages, this.projectClient);
        List<Host> hosts = hostsConverter.convertDatabasesAndServersToHosts(this.incompleteDataflows,logReaderByDataConnectionList);

        for(Host host :hosts)
        {
            network.getHost().add(host);
        }

        dbmsServersByCdcDataflow = hostsConverter.getDbmsServersByCdcDataflow();
        hostSet =hostsConverter.getExecutionServersList();
    }
    public Map<String, DbmsServerByCdcDataflowAdapter> getDbmsServersByCdcDataflow() {
        return dbmsServersByCdcDataflow;
    }
	public List<JobExecutionServer> getHostSet() {
		return hostSet;
	}  
}
