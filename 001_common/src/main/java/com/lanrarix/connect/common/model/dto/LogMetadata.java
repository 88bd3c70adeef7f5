/*
 * Describes logs in one directory: connection info, file type, per-file details and a total size,
 * sent as a response payload.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LogMetadata implements ResponsePayLoad {

	private static final long serialVersionUID = -4429132791875158430L;
	private DatabaseConnectionInfo connectionInfo;
	private FileType fileType;
	private String directory;
	private List<LogMetadataDetails> metadataDetailsList;
	/**
	 * This is stored apart from metadataDetailsList, and nothing here recomputes it.
	 */
	private long totalSize;
}
