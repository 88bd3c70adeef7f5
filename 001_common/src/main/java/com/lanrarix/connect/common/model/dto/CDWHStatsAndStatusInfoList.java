/*
 * Response payload wrapping a list of combined stats and status entries, with Lombok generating
 * accessors, equality and both constructors.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.cdwh.CDWHStatsAndStatusInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CDWHStatsAndStatusInfoList implements ResponsePayLoad {

	private static final long serialVersionUID = 7600789065824317458L;
	
	private List<CDWHStatsAndStatusInfo> statusInfo;

}
