/*
 * Lists the supported schema registry kinds, each carrying a string returned by getValue.
 */
package com.lanrarix.connect.common.model.dataconnection;

public enum SchemaRegistryType {
	CONFLUENT (""),
	HORTONWORKS ("");
		
	private String value;

	private SchemaRegistryType(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}


}
