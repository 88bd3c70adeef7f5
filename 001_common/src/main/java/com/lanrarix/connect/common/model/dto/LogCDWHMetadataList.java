/*
 * Serializable wrapper around a list of LogMetadata entries, with the same shape as
 * LogHubMetadataList; LogMetadataList keeps these in cdwhMetadataList.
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
public class LogCDWHMetadataList implements Serializable {

	private static final long serialVersionUID = -6582758188487096304L;
	private List<LogMetadata> metadataList;
}
