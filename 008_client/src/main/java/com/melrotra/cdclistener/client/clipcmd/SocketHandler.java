/*
 * Declares channel-based socket operations: the connect methods return an int, and sending,
 * reading, getting a BufferedReader and disconnecting each take an int channel number.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.CDCListener;

import java.io.BufferedReader;

public interface SocketHandler {

    int connectSSL(CDCListener cdcListener);
    int connectSSL(CDCListener cdcListener, boolean openDataChannel);
    String getLastError();
    boolean disconnectSSL(int channelId);
    boolean sendRequest(int nChannel, String sRequest);
    String readResponse(int nChannel);
    BufferedReader getBufferReaderFromSocket(int nChannel);
}
