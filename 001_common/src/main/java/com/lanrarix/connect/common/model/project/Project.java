package com.lanrarix.connect.common.model.project;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as a database entity for DAO writes and reads
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Project implements Serializable {

    private static final long serialVersionUID = -2174161734997093057L;

    /**
     * Id used to uniquely identify a project
     */
    private String id;

    /**
     * Name of the Project
     */
    private String name;

    /**
     * The project type
     */
    private ProjectType projectType;

    /**
     * An optional description related to the project
     */
    private String description;

    /**
     * Timestamp during instantiation of the project
     */
    private Date dateCreated;

    /**
     * Timestamp of the last edit of the project
     */
    private Date dateEdited;
    
    /**
     * Timestamp of the project commit
     */
    private Date dateCommitted;

    /**
     * A set of all CDCDataFlows associated with this project
     */
    private List<CDCDataFlow> cdcDataFlows;

    /**
     * A map of all Metabases associated with this project
     * Key: Data Connection Id, value: metabase
     */
    private HashMap<String, Metabase> metabases;

    /**
     * A map of all Log Readers associated with this project
     */
    private HashMap<String, HashMap<String, LogReader>> logReaderMap;

    /**
     * Log reader ids
     */
    private HashMap<String, Integer> logReaderIds;

    /**
     * Number of CDC Data Flows associated with this project
     */
    private Long dataflowsSize;

    private HashMap<String, String> parameters;

    /**
     * User who created the project
     */
    private String owner;
    
    /**
     * User who was editing the project in addition to the owner
     */
    private String editedBy;

    /**
     * Whether to send email alerts
     */
    private boolean useEmailAlert;

    /**
     * The actual email settings
     */
    private EmailSettings emailSettings;

    /**
     * Version number of the project
     */
    private int version;

    /**
     * Create new project with default values
     */
    public Project() {
        // A new project is a COPY project that runs LOCAL with parallelism "1" at version 1.
        // dateCommitted stays null until it is set.
        description = "";
        cdcDataFlows = new ArrayList<>();
        metabases = new HashMap<>();
        logReaderMap = new HashMap<>();
        logReaderIds = new HashMap<>();
        dataflowsSize = 0L;
        projectType = ProjectType.COPY;
        dateCreated = new Date();
        dateEdited = new Date();

        parameters = new HashMap<>();
        // Parameter keys are enum names stored as strings, as in Metabase.
        parameters.put(ProjectParameters.RUN_ON.name(), RunOnOption.LOCAL.name());
        parameters.put(ProjectParameters.LEVEL_OF_PARALLELISM.name(), "1");

        useEmailAlert = false;
        emailSettings = new EmailSettings();
        version = 1;
    }

    /**
     * Copy constructor - collections are copied, their elements are shared
     * @param other - Project object copied
     */
    public Project(Project other) {
        this.id = other.id;
        this.name = other.name;
        this.projectType = other.projectType;
        this.description = other.description;
        this.dateCreated = other.dateCreated;
        this.dateEdited = other.dateEdited;
        this.dateCommitted = other.dateCommitted;
        this.cdcDataFlows = new ArrayList<>(other.cdcDataFlows);
        this.metabases = new HashMap<>(other.metabases);
        this.logReaderIds = new HashMap<>(other.logReaderIds);
        // Only the outer map is copied. The inner per-key HashMaps are shared, so adding a
        // LogReader to one project's inner map also adds it to the copy's.
        this.logReaderMap = new HashMap<>(other.logReaderMap);
        this.dataflowsSize = other.dataflowsSize;
        this.parameters = new HashMap<>(other.parameters);
        this.owner = other.owner;
        this.editedBy = other.editedBy;

        this.useEmailAlert = other.useEmailAlert;
        // EmailSettings is shared by reference, not copied.
        this.emailSettings = other.emailSettings;
        this.version = other.version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ProjectType getProjectType() {
        return projectType;
    }

    public void setProjectType(ProjectType projectType) {
        this.projectType = projectType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns a copy so callers cannot change the stored date. Unlike dateEdited and
     * dateCommitted, null is not allowed here: a null date makes this getter and the setter throw
     * NullPointerException.
     */
    public Date getDateCreated() {
        return new Date(dateCreated.getTime());
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = new Date(dateCreated.getTime());
    }

    public Date getDateEdited() {
        // Null is kept as null, and any other date is copied on the way in and out.
        return dateEdited == null ? null : new Date(dateEdited.getTime());
    }

    public void setDateEdited(Date dateEdited) {
        this.dateEdited = dateEdited == null ? null : new Date(dateEdited.getTime());
    }

    public Date getDateCommitted() {
        return dateCommitted == null ? null : new Date(dateCommitted.getTime());
    }

    public void setDateCommitted(Date dateCommitted) {
        this.dateCommitted = dateCommitted == null ? null : new Date(dateCommitted.getTime());
    }

    /**
     * Returns the live map. setParameters copies its argument instead, and a null argument throws
     * NullPointerException.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = new HashMap<>(parameters);
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getEditedBy() {
        return editedBy;
    }
    
    public void setEditedBy(String editedBy) {
    	this.editedBy = editedBy;
    }

    public Long getDataflowsSize() {
        return dataflowsSize;
    }

    public void setDataflowsSize(Long dataflowsSize) {
        this.dataflowsSize = dataflowsSize;
    }

    public List<CDCDataFlow> getCdcDataFlows() {
        return cdcDataFlows;
    }

    /**
     * Stores the list itself, not a copy. dataflowsSize is not changed here, so call
     * updateDataFlowSize afterwards.
     */
    public void setCdcDataFlows(List<CDCDataFlow> cdcDataFlowSet) {
        this.cdcDataFlows = cdcDataFlowSet;
    }

    /**
     * Sets dataflowsSize from the current list: three flows give 3L. An empty list gives 0L.
     */
    public void updateDataFlowSize() {
        this.dataflowsSize = (long) cdcDataFlows.size();
    }

    public Map<String, Metabase> getMetabases() {
        return metabases;
    }

    public void setMetabases(Map<String, Metabase> metabases) {
        this.metabases = new HashMap<>(metabases);
    }

    /**
     * Replaces any metabase already stored for the same connection id.
     */
    public void addMetabase(String dataConnectionId, Metabase metabase) {
        this.metabases.put(dataConnectionId, metabase);
    }

    public void removeMetabase(String dataConnectionId) {
        this.metabases.remove(dataConnectionId);
    }

    /**
     * Looks up by connection.getId(). Returns null when no metabase is stored for that id, and the
     * connection must not be null.
     */
    public Metabase getMetabaseWithConnection(DataConnection connection) {
        return this.getMetabases().get(connection.getId());
    }

    /**
     * Returns the live outer map. The inner maps are live too.
     */
    public Map<String, HashMap<String, LogReader>> getLogReaderMap() {
        return logReaderMap;
    }

    public void setLogReaderMap(Map<String, HashMap<String, LogReader>> logReaderMap) {
        this.logReaderMap = new HashMap<>(logReaderMap);
    }

    public Map<String, Integer> getLogReaderIds() {
        return logReaderIds;
    }

    public void setLogReaderIds(Map<String, Integer> logReaderIds) {
        this.logReaderIds = new HashMap<>(logReaderIds);
    }

    public boolean getUseEmailAlert() { return useEmailAlert; }

    public void setUseEmailAlert(boolean useEmailAlert) { this.useEmailAlert = useEmailAlert; }

    public EmailSettings getEmailSettings() { return emailSettings; }

    public void setEmailSettings(EmailSettings emailSettings) { this.emailSettings = emailSettings; }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
