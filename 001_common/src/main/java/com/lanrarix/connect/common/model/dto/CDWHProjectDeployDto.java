/*
 * Request body holding only the id of the project to deploy, with Lombok-generated accessors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CDWHProjectDeployDto {


	private static final long serialVersionUID = 386577537173103179L;
	
	private String projectId;

}
