/*
 * Describes a project's metabase: its name, version, admin credentials, linked data connection and
 * that connection's id, and a free-form string parameter map. The map is created empty by the
 * no-arg and name constructors, copied by the copy constructor and by setParameters, and read or
 * written in place through getParameters. The trigger-based flag is kept in the same map under the
 * ENABLE_CDC name.
 */
package com.lanrarix.connect.common.model.project;

import com.lanrarix.connect.common.model.dataconnection.DataConnection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Used for storing metabase objects for Projects
 */
public class Metabase implements Serializable {

    private static final long serialVersionUID = 4833116907583880090L;

    /**
     * Metabase version
     */
    private String version;

    /**
     * Metabase name
     */
    private String name;

    /**
     * Connection id
     */
    private String dataConnectionId;

    /**
     * Parameters
     */
    private HashMap<String, String> parameters;

    /**
     * Admin user id
     */
    private String adminUserId;

    /**
     * Admin user password
     */
    private String adminUserPassword;

    /**
     * DataConnection instance of current Metabase object
     */
    private DataConnection dataConnection;

    public Metabase() {
        parameters = new HashMap<>();
    }

    public Metabase(String name) {
        // Chaining to the no-arg constructor makes sure the parameter map exists before any getter
        // or setter runs.
        this();
        this.name = name;
    }

    /**
     * Copies the parameter map, so edits to one metabase's parameters stay out of the other, while
     * dataConnection is shared by reference; the source's parameters must be non-null.
     */
    public Metabase(Metabase metabase) {
        this.version = metabase.getVersion();
        this.name = metabase.getName();
        this.adminUserId = metabase.getAdminUserId();
        this.adminUserPassword = metabase.getAdminUserPassword();
        this.dataConnection = metabase.getDataConnection();
        this.dataConnectionId = metabase.getDataConnectionId();
        this.parameters = new HashMap<>(metabase.getParameters());
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the live map, so callers' puts change this metabase directly.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * Copies the given map into a new HashMap; a null argument throws NullPointerException.
     */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = new HashMap<>(parameters);
    }

    public String getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getAdminUserPassword() {
        return adminUserPassword;
    }

    public void setAdminUserPassword(String adminUserPassword) {
        this.adminUserPassword = adminUserPassword;
    }

    public String getDataConnectionId() {
        return dataConnectionId;
    }

    public void setDataConnectionId(String dataConnectionId) {
        this.dataConnectionId = dataConnectionId;
    }

    public DataConnection getDataConnection() {
        return dataConnection;
    }

    public void setDataConnection(DataConnection dataConnection) {
        this.dataConnection = dataConnection;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Looks up the key ENABLE_CDC by the enum constant's name; returns null when the flag was
     * never set.
     */
    public String retrieveIsTriggerBased() {
        return getParameters().get(MetabaseParameters.ENABLE_CDC.name());
    }

    /**
     * Returns the previous value under that key as Map.put does, or null if none was stored.
     */
    public String setIsTriggerBased(String isTriggerBased) {
        return getParameters().put(MetabaseParameters.ENABLE_CDC.name(), isTriggerBased);
    }
}
