/*
 * Wraps a list of warehouses as a response payload, with Lombok generating accessors, equality,
 * toString and both constructors.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SnowflakeWarehouseList implements ResponsePayLoad {

	private static final long serialVersionUID = 556954079227416532L;
	private List<SnowflakeWarehouse> warehouses;
}
