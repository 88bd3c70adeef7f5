/*
 * An event an internal output channel can be registered for.
 */
package com.melrotra.dmx.connector.internal;

public interface ConnectorEvent {
}
