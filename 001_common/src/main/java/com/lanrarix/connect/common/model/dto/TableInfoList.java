/*
 * Wraps a list of table descriptions as a response payload, with Lombok generating accessors,
 * equality, toString and both constructors.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TableInfoList implements ResponsePayLoad {

	private static final long serialVersionUID = -5667215672865952916L;
	private List<TableInfo> tables;

}
