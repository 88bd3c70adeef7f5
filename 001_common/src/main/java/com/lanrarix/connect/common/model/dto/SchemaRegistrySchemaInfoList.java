/*
 * Response payload wrapping a list of SchemaRegistrySchemaInfo entries, with Lombok accessors,
 * equality and empty or all-field constructors; the list starts null.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SchemaRegistrySchemaInfoList implements ResponsePayLoad {

	private static final long serialVersionUID = 8550203230058094981L;
	
private List<SchemaRegistrySchemaInfo> schemas;
}
