package com.lanrarix.connect.common.model.project;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * This class represents the Delta changes of the project
 *
 */
@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
public class ProjectDelta implements Serializable {

	private static final long serialVersionUID = 1524825482720960631L;
	/**
	 * All fields are plain strings with no format check. Lombok equality compares these fields and
	 * the server list, and ignores superclass state.
	 */
	private String currentVersion;
	private String priorVersion;
	private String modelName;
	private String timeStamp;
	private String xmlVersion;
	/**
	 * This holds the collection of type {@link DeltaDbmsServer}
	 */
	private ArrayList<DeltaDbmsServer>  dbmsServer;
}
