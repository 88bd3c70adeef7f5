/*
 * Reaches the process environment through an instance, so a caller's environment reads go through
 * one object.
 */
package com.melrotra.dmx.connector.util;

public class SystemClassWrapper {

	public String getEnv(String name) {
		return System.getenv(name);
	}
}
