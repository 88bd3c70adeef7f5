/*
 * Fixed set of eight file type constants, with no fields or behavior.
 */
package com.lanrarix.connect.common.model.dto;

public enum FileType {
	KERNEL,
	LISTENER,
	XML,
	HWM,
	AGENT,
	JOB_CONTROLLER,
	CLOUD_DIR,
	IBMI
}
