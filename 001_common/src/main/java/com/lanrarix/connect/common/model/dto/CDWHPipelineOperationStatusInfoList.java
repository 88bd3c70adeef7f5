/*
 * Wraps a list of pipeline operation status entries as a response payload, with Lombok generating
 * accessors, equality, hashing, toString and both constructors.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.cdwh.CDWHPipelineOperationStatusInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CDWHPipelineOperationStatusInfoList implements ResponsePayLoad {
	
	private static final long serialVersionUID = -6546150867468978869L;
	
	/**
	 * No default is set, so this stays null until assigned.
	 */
	private List<CDWHPipelineOperationStatusInfo> statusInfo;

}
