package com.lanrarix.connect.common.model.project;

/**
 * Option for runOn Field
 *
 */
public enum RunOnOption {
	/**
	 * valueOf is case-sensitive, so "local" will not match LOCAL.
	 */
	LOCAL, CLUSTER
}
