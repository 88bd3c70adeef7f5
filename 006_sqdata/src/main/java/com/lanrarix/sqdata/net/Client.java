/*
 * Common contract for message transports: connect, exchange Message objects and disconnect. Int
 * results are 0 on success and otherwise carry the codes below for a timeout, a closed or short
 * stream, or a failed handshake.
 */
package com.lanrarix.sqdata.net;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;

import java.io.IOException;

public interface Client {
    int W_TIMEDOUT = ErrorCode.makeErrorCode(65536, 1, 2);
    int E_CLOSED = ErrorCode.makeErrorCode(65536, 3, 258);
    int E_INCOMPLETE_READ = ErrorCode.makeErrorCode(65536, 3, 259);
    int E_INCOMPLETE_WRITE = ErrorCode.makeErrorCode(65536, 3, 265);
    int E_FAILED_HANDSHAKE = ErrorCode.makeErrorCode(65536, 3, 272);
    void connect() throws IOException;
    void connect(Message message) throws IOException;
    void disconnect() throws IOException;
    void renegociate(Message message) throws IOException;
    void setIdentity(String identity) throws IOException;
    int writeMessage(Message message) throws IOException;
    int readMessage(Message message) throws IOException, MessageException;
    /**
     * miliTimeout is in milliseconds, and W_TIMEDOUT is the code for nothing arriving in time.
     */
    int readMessage(Message message, long miliTimeout) throws IOException, MessageException;
    int sendMessage(Message message) throws IOException;

}
