/*
 * Target side of a data flow: a connection, a string parameter map and a map from each CDC row
 * metadata name to an option name. Each map setter and constructor copies its map. getParameters
 * normalizes the LOB_SEND_BEFORE entry each time it is read.
 */
package com.lanrarix.connect.common.model.project;

import com.lanrarix.connect.common.model.dataconnection.DataConnection;

import java.util.HashMap;
import java.util.Map;

public class CDCDataFlowTarget {

    private DataConnection dataConnection;
    private HashMap<String, String> parameters;
    private HashMap<String, String> cdcRowMetadatas;

    public CDCDataFlowTarget()
    {
        this.parameters = new HashMap<>();
        this.cdcRowMetadatas = new HashMap<>();
        // A new target has one entry per CDCRowMetadata constant, each set to EXCLUDE. The
        // three-argument constructor does no such seeding and takes only what it is given.
        for (CDCRowMetadata rowMetadata : CDCRowMetadata.values()) {
            cdcRowMetadatas.put(rowMetadata.name(), CDCRowMetadataOption.EXCLUDE.name());
        }
    }

    public CDCDataFlowTarget(DataConnection dataConnection, Map<String, String> parameters, Map<String, String> cdcRowMetadatas)
    {
        this.dataConnection = dataConnection;
        this.parameters = new HashMap<String, String>(parameters);
        this.cdcRowMetadatas = new HashMap<String, String>(cdcRowMetadatas);
    }

    public DataConnection getDataConnection() {
        return dataConnection;
    }

    public void setDataConnection(DataConnection dataConnection) {
        this.dataConnection = dataConnection;
    }

    public Map<String, String> getParameters()
    {
        // If LOB_SEND_BEFORE holds the TRUE or FALSE getValue() form, it is replaced in the stored
        // map by that option's toString() form. Any other value, or a missing key, is left as it
        // is. The getter therefore changes state on read.
        if (parameters.get(CDCDataFlowTargetParameters.LOB_SEND_BEFORE.name()) != null) {
            if (parameters.get(CDCDataFlowTargetParameters.LOB_SEND_BEFORE.name()).equals(CDCDataFlowTrueFalseOption.TRUE.getValue())) {
                parameters.put(CDCDataFlowTargetParameters.LOB_SEND_BEFORE.name(), CDCDataFlowTrueFalseOption.TRUE.toString());
            } else if (parameters.get(CDCDataFlowTargetParameters.LOB_SEND_BEFORE.name()).equals(CDCDataFlowTrueFalseOption.FALSE.getValue())) {
                parameters.put(CDCDataFlowTargetParameters.LOB_SEND_BEFORE.name(), CDCDataFlowTrueFalseOption.FALSE.toString());
            }
        }
        return parameters;
    }

    public void setParameters(Map<String, String> parameters)
    {
        this.parameters = new HashMap<String, String>(parameters);
    }

    public Map<String, String> getCdcRowMetadatas() {
        return cdcRowMetadatas;
    }

    public void setCdcRowMetadatas(Map<String, String> cdcRowMetadatas) {
        this.cdcRowMetadatas = new HashMap<String, String>(cdcRowMetadatas);
    }
}
