/*
 * Checked exception with no message or cause; its type alone signals the condition.
 */
package com.melrotra.streaming.error;

public class KerberosEnvironmentVariablesNotDefined extends Exception {

	private static final long serialVersionUID = 375727882938675741L;

	public KerberosEnvironmentVariablesNotDefined() {

	}
}
