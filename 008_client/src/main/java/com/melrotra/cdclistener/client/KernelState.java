/*
 * Three lifecycle states, whose ordinal order is STOPPED, STARTING, RUNNING.
 */
package com.melrotra.cdclistener.client;

public enum KernelState {

	STOPPED,
	STARTING,
	RUNNING;
}
