/*
 * Response payload pairing the full LogMetadataList with a bundle location string; both are null
 * after the no-argument constructor.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LogMetadataResponse implements ResponsePayLoad {

	private static final long serialVersionUID = -4712308751066306757L;
	private LogMetadataList logMetadataList;
	private String bundleLocation;
}
