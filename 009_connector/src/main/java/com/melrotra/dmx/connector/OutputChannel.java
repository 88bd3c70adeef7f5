package com.melrotra.dmx.connector;

import java.util.List;

/**
 * The OutputChannel implementation is used to write data from an input data 
 * stream to an object containing some data in the associated data source. 
 * After an OutputChannel object has been created, data needs to be written 
 * through this interface by invoking writeRecord(Record).<br>
 * Example object types:
 * <ul> 
 * <li>JDBC table</li> 
 * <li>OS file</li> 
 * </ul>
 */
public interface OutputChannel extends IOChannel {
 
    /**
     * Writes a record to the specified data repository object, such as a JDBC table or an OS file.
     * 
     * @param record
     *            The record to be written.
     * @param cnxMessages
     *            Connection messages, if any, that DMX should monitor.
     * @return Zero if successful; otherwise, the error message number.
     */
    public int writeRecord(Record record, List<ConnectorMessage> cnxMessages);
}
