/*
 * Ties one RuntimeServer to its LogMetadata entries; LogMetadataList keeps a list of these in
 * serverMetadataList.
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
public class LogServerMetadataList implements Serializable {

	private static final long serialVersionUID = 1111592923299858145L;
	private RuntimeServer server;
	private List<LogMetadata> metadataList;
}
