/*
 * Carries one capture source's name, target, state and cumulative insert, delete and update
 * counts, all kept as strings, as one response payload.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CaptureSourceInfo implements ResponsePayLoad {

	private static final long serialVersionUID = -8802756523093377651L;
	
	private String sourceName;
	private String target;
	private String state;
	private String cumulativeInsert;
	private String cumulativeDelete;
	private String cumulativeUpdate;
	
}
