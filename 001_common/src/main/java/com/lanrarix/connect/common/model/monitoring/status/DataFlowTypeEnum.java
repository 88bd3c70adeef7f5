/*
 * Data flow kinds; toString returns the same text as the constant's name.
 */
package com.lanrarix.connect.common.model.monitoring.status;

public enum DataFlowTypeEnum {

	SYNCHRONIZE("SYNCHRONIZE"),
	REPLICATE("REPLICATE"),
	COPY("COPY");

	private final String name;

	DataFlowTypeEnum(String s) {
		name = s;
	}

	public String toString() {
		return name;
	}

}
