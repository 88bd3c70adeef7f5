package com.lanrarix.saas;

import lombok.Generated;

@Generated
public class EFSDownException extends AgentStorageAccessException{
    public static final int CODE = 7;
    public static final String MESSAGE = "EFS is unavailable at the moment."; // Elastic File System

    public EFSDownException(String msg){
        super(msg);
    }
}
