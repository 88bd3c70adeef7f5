package com.lanrarix.saas;

import lombok.Generated;

@Generated
public class AgentMetaDataNotFoundException extends AgentStorageAccessException {
    public static final int CODE = 6;
    public static final String MESSAGE = "Operation Not permitted.";

    public AgentMetaDataNotFoundException(String msg){
        super(msg);
    }
}
