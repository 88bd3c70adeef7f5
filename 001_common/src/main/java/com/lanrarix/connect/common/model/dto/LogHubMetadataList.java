/*
 * Serializable wrapper holding a list of LogMetadata entries; LogMetadataList keeps these in
 * hubMetadataList, and the no-argument constructor leaves the list null.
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
public class LogHubMetadataList implements Serializable {

	private static final long serialVersionUID = -8012954930006486424L;
	private List<LogMetadata> metadataList;
}
