/*
 * Groups log metadata from three sources, each a list of wrappers around LogMetadata: per-server,
 * hub and CDWH.
 */
package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LogMetadataList implements Serializable {

	private static final long serialVersionUID = 4470744701857771733L;
	private List<LogServerMetadataList> serverMetadataList;
	private List<LogHubMetadataList> hubMetadataList;
	private List<LogCDWHMetadataList> cdwhMetadataList;
	
	/**
	 * Sets only the server and hub lists and leaves cdwhMetadataList null, so readers must
	 * null-check it.
	 */
	public LogMetadataList(List<LogServerMetadataList> serverMetadataList, List<LogHubMetadataList> hubMetadataList) {
		this.serverMetadataList = serverMetadataList;
		this.hubMetadataList = hubMetadataList;
	}
}
