/*
 * Response payload wrapping a list of CaptureAgentInfo entries, one per agent, with
 * Lombok-generated accessors.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Data
@NoArgsConstructor
public class CaptureAgentInfoList implements ResponsePayLoad {

	
	private static final long serialVersionUID = 6925409664090136666L;
	
	private List<CaptureAgentInfo> agents;

}
