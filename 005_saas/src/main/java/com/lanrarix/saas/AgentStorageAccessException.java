/*
 * Base for storage failures, built from a message or a cause, with code -1;
 * AgentMetaDataNotFoundException and EFSDownException extend it.
 */
package com.lanrarix.saas;

public class AgentStorageAccessException extends AgentException {
    public AgentStorageAccessException(String msg){
        super(msg);
    }
    public AgentStorageAccessException(Exception e){
        super(e);
    }
}
