/*
 * Response payload naming a server and its captured tables, given either as a flat list or as a
 * nested map.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TableCaptureInfo implements ResponsePayLoad {

	private static final long serialVersionUID = 5944678533228466595L;
	
	private String serverName = null;
	private List<String> tableList = null;
	private Map<String, Map<String, List<String>>> tableMap = null;
	
	/**
	 * Leaves tableMap null, so code reading an object built this way must expect the flat-list
	 * form only.
	 */
	public TableCaptureInfo(String serverName, List<String> tableList) {
		this.serverName = serverName;
		this.tableList = tableList;
	}
}
