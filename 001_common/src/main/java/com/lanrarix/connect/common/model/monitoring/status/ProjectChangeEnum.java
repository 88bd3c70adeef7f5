/*
 * Project change states; toString returns the same text as the constant's name.
 */
package com.lanrarix.connect.common.model.monitoring.status;

public enum ProjectChangeEnum {
	UP_TO_DATE("UP_TO_DATE"),
	UPDATE_NEEDED("UPDATE_NEEDED"),
	UNKNOWN("UNKNOWN");

	private final String name;

	ProjectChangeEnum(String s) {
		name = s;
	}

	public String toString() {
		return name;
	}


}
