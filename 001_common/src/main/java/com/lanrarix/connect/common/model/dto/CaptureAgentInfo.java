/*
 * Response payload describing one capture agent's identity, state, version, database, plan and
 * last commit and log positions.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CaptureAgentInfo implements ResponsePayLoad {

	private static final long serialVersionUID = 2368593007761366014L;
	
	private String agentName;
	private String subtype;
	private String type;
	private String cab;
	private String state;
	private String agentVersion;
	private String agentDatabase;
	private String agentDatabasePlan;
	/**
	 * The clock, time and log point values stay plain strings, so no parsing or validation happens
	 * in this class.
	 */
	private String agentLastCommitStoreClock;
	private String agentLastCommitTime;
	private String agentLastLogPoint;

}
