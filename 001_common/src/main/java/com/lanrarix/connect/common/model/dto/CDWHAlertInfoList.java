/*
 * Response payload wrapping a list of CDWH alert records; Lombok's equals and hashCode compare the
 * list's elements.
 */
package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.cdwh.CDWHAlertInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CDWHAlertInfoList implements ResponsePayLoad{

	private static final long serialVersionUID = 2429362097979050210L;

	private List<CDWHAlertInfo> alertInfo;
}
