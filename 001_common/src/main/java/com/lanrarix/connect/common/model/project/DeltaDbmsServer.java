/*
 * Serializable Lombok bean naming one server and its host by label and ID, with a list of changed
 * tables and a status string; the builder and the all-args constructor can set every field.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DeltaDbmsServer implements Serializable {

	private static final long serialVersionUID = 6312329494749545030L;

	private String 				serverLabel;
	private String 				serverID;
	private String 				hostLabel;
	private String 				hostID;
	private ArrayList<DeltaTable> changedTable;
	private String				deltaStatus;
}
