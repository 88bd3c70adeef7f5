/*
 * Operation kinds, each holding the word generateCommandOptions writes first; both version kinds
 * share the word Version.
 */
package com.melrotra.cdclistener.client.metabase;

public enum CDCListenerMetabaseOpType {
    CREATE("Install"),
    REMOVE("Remove"),
    UPGRADE("Upgrade"),
    AVAILABLE_VERSION("Version"), 
    INSTALLED_VERSION("Version");
	
	private String value;
	
	CDCListenerMetabaseOpType(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}
}
