package com.melrotra.dmx.connector;

import java.util.Iterator;
import java.util.List;

/**
 * A record read from the source consists of a list of fields.
 */
public interface Record {
    /**
     * Gets all the fields in the current record.
     * 
     * @param cnxMessage
     *            Connection messages, if any, that DMX should monitor.
     * @return An iterator over the Field objects of the current record.
     */
    public Iterator<Field> getFields(List<ConnectorMessage> cnxMessage);

    /**
     * Tells whether this record only marks the end of the records; an ordinary record does not.
     */
    public default boolean isEOR() {
        return false;
    }
}
