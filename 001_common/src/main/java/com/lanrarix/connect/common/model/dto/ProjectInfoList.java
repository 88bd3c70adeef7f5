/*
 * Wraps a list of project descriptions as one response payload; the list stays null until it is
 * set.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProjectInfoList implements ResponsePayLoad {

	private static final long serialVersionUID = 7883543217980246686L;
	private List<ProjectInfoDto> projects;
	
}
