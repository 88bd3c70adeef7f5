/*
 * Describes a project by id and name, with current and newer version numbers that stay zero unless
 * set through the all-args constructor or setters.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProjectInfoDto implements ResponsePayLoad {

	private static final long serialVersionUID = -3463776315396012428L;
	private String projectId;
	private String projectName;
	private int currentVersion = 0;
	private int newerVersion = 0;
}
