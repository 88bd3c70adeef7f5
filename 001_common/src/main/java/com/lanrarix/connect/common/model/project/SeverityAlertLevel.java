/*
 * Maps alert severities to integer codes from 0 for FATAL to 5 for ANY; findByValue reverses the
 * mapping.
 */
package com.lanrarix.connect.common.model.project;

public enum SeverityAlertLevel {
	FATAL (0), 
	ERROR (1),
	WARNING (2), 
	INFORMATION (3), 
	DEBUG (4), 
	ANY (5);
	
	private final int value;
	private SeverityAlertLevel(int newValue) {
		value = newValue;
	}
	public static SeverityAlertLevel findByValue(int value) {
		switch(value){
			case 0: return FATAL;
			case 1: return ERROR;
			case 2: return WARNING;
			case 3: return INFORMATION;
			case 4: return DEBUG;
			case 5: return ANY;
		}
			// Codes outside 0 to 5 return null.
			return null;
	}
	public int getValue(){
		return value;
	}
	
}
