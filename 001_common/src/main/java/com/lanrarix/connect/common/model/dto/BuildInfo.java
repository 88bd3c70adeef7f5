/*
 * Response payload of build details such as title, versions, build time, commit, OS and JDK,
 * filled in through Lombok setters.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BuildInfo implements ResponsePayLoad {
	
	private static final long serialVersionUID = 2812345571234660432L;
	
	private String title;
	private String version;
	private String engineVersion;
	private String buildTime;
	private String gitCommit;
	private String buildOs;
	private String jdkInfo;
}
