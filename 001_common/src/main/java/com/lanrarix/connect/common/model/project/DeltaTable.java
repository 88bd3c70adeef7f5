/*
 * Serializable Lombok bean naming one table by ID, catalog, schema and name, with a status string;
 * it is the element type of DeltaDbmsServer's changedTable list.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DeltaTable implements Serializable {

	private static final long serialVersionUID = -8852649445439098618L;
		
	private String 			tableID;
	private String 			catalog;
	private String 			schema;
	private String 			name;
	private String			deltaStatus;
}
