/*
 * The metadata of one target table handed to an internal output channel.
 */
package com.melrotra.dmx.connector.internal;

public interface InternalTableMetadata {
}
