/*
 * Holds one data connection together with a map of selected tables keyed by string. The
 * constructors and the map setter copy the incoming map into a new HashMap, while the getter hands
 * back the stored map itself.
 */
package com.lanrarix.connect.common.model.project;

import com.lanrarix.connect.common.model.dataconnection.DataConnection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataFlowSource implements Serializable {

    private static final long serialVersionUID = 2615114763374165481L;

    private DataConnection				 dataConnection;
    private HashMap<String, SelectedTables> selectedTables;


    public DataFlowSource() {
    	selectedTables = new HashMap<>();
    }

    public DataFlowSource(DataConnection dataConnection,
			Map<String, SelectedTables> selectedTables) {
		this.dataConnection = dataConnection;
		// Copying means later edits to the caller's map do not reach this source; passing a null
		// map here throws NullPointerException.
		this.selectedTables = new HashMap<>(selectedTables);
	}

	public DataConnection getDataConnection() {
        return dataConnection;
    }

    public void setDataConnection(DataConnection dataConnection) {
        this.dataConnection = dataConnection;
    }

    /**
     * Returns the live map, so edits made through it change this source directly.
     */
    public Map<String, SelectedTables>  getSelectedTables() {
        return selectedTables;
    }

	public void setSelectedTables(Map<String, SelectedTables> selectedTables) {
        this.selectedTables = new HashMap<>(selectedTables);
	}
}
