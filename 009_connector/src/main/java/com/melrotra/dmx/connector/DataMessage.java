/*
 * Pairs a message's kind with an iterator over its records.
 */
package com.melrotra.dmx.connector;

import java.util.Iterator;

public interface DataMessage {
    public Iterator<Record> getRecords();

    public DataMessageType getMessageType();
}
