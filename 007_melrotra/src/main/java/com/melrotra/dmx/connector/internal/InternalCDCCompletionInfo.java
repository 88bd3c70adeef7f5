/*
 * Identifies one unit of change-data work whose completion an internal output channel reports.
 */
package com.melrotra.dmx.connector.internal;

public interface InternalCDCCompletionInfo {
}
