/*
 * Serializable alert record tying a project and host to a message, with its level as text and
 * number.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.Data;

@Data
public class Alert implements Serializable {
	private static final long serialVersionUID = -6139374931075742638L;
	private String projectId;
	/**
	 * Boxed types stay null until set.
	 */
	private Long localTime;
	private Long remoteTime;
	private String host;
	private String level;
	private Integer levelInt;
	private String message;
}
