/*
 * A data flow source that adds a string parameter map to the connection and selected tables
 * handled by DataFlowSource. The map is always replaced by a copy, never stored as given.
 */
package com.lanrarix.connect.common.model.project;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CDCDataFlowSource extends DataFlowSource implements Serializable {
    private static final long serialVersionUID = -2871539271094746316L;

    private HashMap<String, String> parameters;

    public CDCDataFlowSource()
    {
        super();
        this.parameters = new HashMap<>();
    }

    public CDCDataFlowSource(DataConnection dataConnection, Map<String, SelectedTables> selectedTables, Map<String, String> parameters)
    {
        super(dataConnection, selectedTables);
        // Copying the map keeps later changes to the caller's map, such as CDCDataFlow's
        // sourceParameters, out of this object. A null map throws NullPointerException.
        this.parameters = new HashMap<String, String>(parameters);
    }

    /**
     * Returns the live map, so edits made through it stay in this object.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = new HashMap<String, String>(parameters);
    }
}
