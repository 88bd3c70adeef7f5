/*
 * Pairs a segment name with its clustered value as a response payload.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ClusteredSegmentIndexInfo implements ResponsePayLoad {
	private static final long serialVersionUID = -3434051792092559115L;
	
	private String segmentName;
	/**
	 * Only the no-args constructor keeps this "0"; the all-args constructor overwrites it with its
	 * argument.
	 */
	private String clustered = "0";

}
