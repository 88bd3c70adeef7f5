/*
 * Three fixed runtime server kinds; declaration order sets each constant's ordinal.
 */
package com.lanrarix.connect.common.model.dto;

public enum RuntimeServerType {
	
	OPEN,
	MAINFRAME,
	CDWH;
}
