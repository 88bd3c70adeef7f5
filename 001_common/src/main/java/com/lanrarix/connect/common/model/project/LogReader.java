/*
 * Holds a log reader's name, journal name, numeric id, data connection and an enum-keyed parameter
 * map, and fills that map with defaults that depend on the connection type.
 * setupLogReaderParameters adds tracing defaults for every type, plus a separate set for DB2I or
 * DB2, and keeps any value already present. generateConfigFileName builds the config file name
 * from the connection type, which it reads from dataConnection, so that connection must be set
 * before calling it.
 */
package com.lanrarix.connect.common.model.project;

import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.EnumMap;
import java.util.Map;

/**
 * Used as a holder for a log reader's connection and parameters
 */
public class LogReader implements Serializable{

    private static final long serialVersionUID = 9144113736466341857L;

    private String journalName;

    private String name;

    private Integer logReaderId;

    /**
     * Always an EnumMap over AS400Properties, since each constructor and setParameters build a
     * fresh one; getParameters hands out this live map, so callers' edits land here directly.
     */
    private EnumMap<AS400Properties, String> parameters;

    private DataConnection dataConnection;

    /**
     * Set independently of dataConnection; no method here keeps the id and the connection object
     * in step.
     */
    private String dataConnectionId;

    /**
     * The parameter map is copied into a new EnumMap, so later edits to either reader's parameters
     * stay separate, while dataConnection is shared by reference.
     */
    public LogReader(LogReader logReader) {
        this.name = logReader.getName();
        this.journalName = logReader.getJournalName();
        this.parameters = new EnumMap<>(logReader.getParameters());
        this.logReaderId = logReader.getLogReaderId();
        this.dataConnection = logReader.getDataConnection();
        this.dataConnectionId = logReader.getDataConnectionId();
    }

    public LogReader() {
        this.parameters = new EnumMap<>(AS400Properties.class);
    }

    /**
     * It sets up default parameter values into the LOG READER config file
     */
    public void setupLogReaderParameters(ConnectionType connectionType) {
        // putIfAbsent keeps any value already loaded or set by the caller, so calling this again,
        // or after setParameters, changes no existing entry.
        parameters.putIfAbsent(AS400Properties.TRACING_TABLE, "1");
        parameters.putIfAbsent(AS400Properties.TRACING_CONSOLE, "0");
        parameters.putIfAbsent(AS400Properties.TRACING_LOG_FILE, "4");
        parameters.putIfAbsent(AS400Properties.TRACING_SQL_BASE_TBL_REF, "0");
        parameters.putIfAbsent(AS400Properties.TRACING_SQL_SHADOW_TBL_REF, "0");
        parameters.putIfAbsent(AS400Properties.TRACING_SQL_CONFLICT_DET_AND_RES, "0");
        parameters.putIfAbsent(AS400Properties.TRACING_SQL_FROM_MESS_SYSTEM, "0");
        parameters.putIfAbsent(AS400Properties.TRACING_SQL_ALL_OTHER_QUERIES, "0");
        parameters.putIfAbsent(AS400Properties.TRACING_SQL_ROLLBACK_AND_COMMIT, "0");
        parameters.putIfAbsent(AS400Properties.TRACING_INC_MESS_NB, "1");
        parameters.putIfAbsent(AS400Properties.TRACING_MONITOR_STATS, "1");

        // Connection types other than DB2I and DB2, including null, get only the tracing defaults
        // above.
        if (connectionType == ConnectionType.DB2I) {
            parameters.putIfAbsent(AS400Properties.REP_CLEAR_PF_MEMBER, "1");
            parameters.putIfAbsent(AS400Properties.DEDICATED_QUEUE, "0");
            parameters.putIfAbsent(AS400Properties.COMMIT_WAIT_TIME, "2");
            parameters.putIfAbsent(AS400Properties.READER_WAIT_TIME, "1");
            parameters.putIfAbsent(AS400Properties.UPDATE_STATS_FREQ, "60");
            parameters.putIfAbsent(AS400Properties.MESSAGE_CHECK_FREQ, "20");
            parameters.putIfAbsent(AS400Properties.SUBS_BIN_0, "");
            parameters.putIfAbsent(AS400Properties.DEL_JRN_RCV, "1");
            parameters.putIfAbsent(AS400Properties.KEEP_UNSAVED_JRN_RCV, "1");
            parameters.putIfAbsent(AS400Properties.KEEP_JRN_RCV, "2");
            parameters.putIfAbsent(AS400Properties.TRACING_MAX_NB_LOG_CREATED, "10");
            parameters.putIfAbsent(AS400Properties.TRACING_LOG_INTERVAL, "3");
            parameters.putIfAbsent(AS400Properties.TRACING_LOG_SIZE, "10");
        } else if (connectionType == ConnectionType.DB2) {
            // Unlike the parameters, the journal name is overwritten unconditionally for DB2, even
            // if one was already set.
            journalName = "";
            // DB2 gets its own default here, differing from the DB2I value for the same key.
            parameters.putIfAbsent(AS400Properties.TRACING_MAX_NB_LOG_CREATED, "5");
            parameters.putIfAbsent(AS400Properties.TRACING_LOG_SIZE, "1000");
            parameters.putIfAbsent(AS400Properties.LUW_STATUS_PORT, "0");
        }
    }


    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public Map<AS400Properties, String> getParameters() {
        return parameters;
    }

    /**
     * EnumMap's copy constructor throws IllegalArgumentException for an empty map that is not
     * itself an EnumMap, because it cannot find the key type, and NullPointerException for null.
     */
    public void setParameters(Map<AS400Properties, String> parameters) {
        this.parameters = new EnumMap<>(parameters);
    }

    public Integer getLogReaderId() {
        return logReaderId;
    }

    public void setLogReaderId(Integer logReaderId) {
        this.logReaderId = logReaderId;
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

    public String generateConfigFileName(String projectName) {
        // Stays empty for connection types other than DB2I and DB2.
        String configFileName = "";

        // dataConnection must be set, or this throws NullPointerException.
        if(dataConnection.getConnectionType().equals(ConnectionType.DB2I)) {
            // The 00 pattern pads the id to at least two digits: id 7 gives RPCS400_07, id 123
            // gives RPCS400_123. A null id makes DecimalFormat throw IllegalArgumentException, and
            // projectName is not used on this path.
            configFileName = String.format("RPCS400_" + new DecimalFormat("00").format(getLogReaderId()));
        } else if(dataConnection.getConnectionType().equals(ConnectionType.DB2)) {
            // Example: project Sales with connection name hq gives Sales_hq_rpudbcs.cfg.
            configFileName = projectName + "_" + dataConnection.getName() + "_rpudbcs.cfg";
        }

        return configFileName;
    }
}
