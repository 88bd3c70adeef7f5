/*
 * Names the message types an agent transmits: monitoring status, alert statistics and log
 * packages.
 */
package com.lanrarix.connect.common.model.monitoring.status;

/**
 * Agent Transmit Message Types
 */
public enum AgentMessageType { 
    PROJECT_MONITORING_STATUS,
    PROJECT_ALERT_STAT,
    MAINFRAME_PROJECT_MONITORING_STATUS,
	CREATE_LOG_PACKAGE,
	UPDATE_LOG_PACKAGE;
}
