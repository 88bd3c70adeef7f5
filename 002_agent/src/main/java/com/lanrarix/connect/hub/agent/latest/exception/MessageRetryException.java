/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.lanrarix.connect.hub.agent.latest.exception;

public class MessageRetryException extends RuntimeException{

    public MessageRetryException(String message){
        super(message);
    }
}
