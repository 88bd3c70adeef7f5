package com.melrotra.dmx.connector;

import java.util.Iterator;
import java.util.List;

/**
 * Records can be pulled through this channel's own hasNext and next, or through the iterator from
 * readRecords; receiveMessages fills a caller-supplied list with at most maxMessages messages
 * instead.
 */
public interface InputChannel extends IOChannel, Iterator<Record> {

    /*
     * Returns an iterator of Record objects read from the channel.
     */
    public Iterator<Record> readRecords();
    
    /**
     * Blocking call that receives data messages from the input stream.
     * @param dataMessages The messages read from the input stream.
     * @param maxMessages Maximum number of messages that the method should receive.
     * @param cnxMessages Connection messages, if any, that DMX should monitor.
     * @return Zero if successful.
     */
    public int receiveMessages(List<DataMessage> dataMessages, int maxMessages,List<ConnectorMessage> cnxMessages);
}
