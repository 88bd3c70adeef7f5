/*
 * Holds the inputs for listing logs: a project id, the target servers, a file limit and a CS-log
 * flag.
 */
package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Slf4j
public class ListLogsDto implements Serializable {

	private static final long serialVersionUID = 8396623019111018973L;
	private String projectId;
	private List<RuntimeServerWithAs400LogsInfo> servers;
	/**
	 * This is a primitive, so it is 0 after the no-argument constructor rather than null.
	 */
	private int fileLimit;
	private boolean getCsLogs;
}
