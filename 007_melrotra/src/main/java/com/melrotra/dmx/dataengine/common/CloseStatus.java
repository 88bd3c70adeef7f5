/*
 * Names the two connector close outcomes along with their text forms. get maps a text back by
 * exact, case-sensitive match and returns null for anything else, such as "success".
 */
package com.melrotra.dmx.dataengine.common;

public enum CloseStatus {
	DMX_CONNECTOR_CLOSE_STATUS_SUCCESS("SUCCESS"),
	DMX_CONNECTOR_CLOSE_STATUS_FAILURE("FAILURE");

	private String message;

	CloseStatus(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public static CloseStatus get(String message) {
		CloseStatus closeStatus = null;
		for (CloseStatus cs : CloseStatus.values()) {
			if (cs.getMessage().equals(message)) {
				closeStatus = cs;
				break;
			}
		}
		return closeStatus;
	}
}
