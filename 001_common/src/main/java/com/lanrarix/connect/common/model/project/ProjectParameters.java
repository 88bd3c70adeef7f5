/*
 * Names two project-level settings as plain constants with no attached values.
 */
package com.lanrarix.connect.common.model.project;

public enum ProjectParameters {
	RUN_ON, LEVEL_OF_PARALLELISM
}
