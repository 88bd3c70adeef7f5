/*
 * Committed and deployed version numbers of the project on one named server.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.Data;

@Data
public class ProjectVersion implements Serializable{

	private static final long serialVersionUID = -494521687587996368L;

	private String serverName;
	private int committedVersion;
	private int deployedVersion;

}
