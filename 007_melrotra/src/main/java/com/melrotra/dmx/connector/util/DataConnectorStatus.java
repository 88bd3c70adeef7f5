/*
 * The status codes connector methods return: zero when successful, as the connector interfaces
 * document, and one on failure.
 */
package com.melrotra.dmx.connector.util;

public enum DataConnectorStatus {
	DMX_CONNECTOR_API_STATUS_SUCCESS(0),
	DMX_CONNECTOR_API_STATUS_FAILURE(1);

	private final int code;

	DataConnectorStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
