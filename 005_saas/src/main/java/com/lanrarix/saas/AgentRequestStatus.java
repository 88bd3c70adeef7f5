/*
 * Holder of int status codes for agent requests; the private constructor blocks instances.
 */
package com.lanrarix.saas;

public final class AgentRequestStatus {
    private AgentRequestStatus() {}

    public static final int AGENT_REQUEST_OK = 0 ;
    public static final int AGENT_REQUEST_TIMEOUT = 1 ;
    public static final int AGENT_REQUEST_INTERNAL_ERROR = 2 ;
    public static final int AGENT_REQUEST_PENDING = 3 ;
    public static final int AGENT_REQUEST_SENT_BUT_NOT_YET_COMPLETED = 4 ;

    /**
     * 5, 6 and 7 equal the codes in AgentDownException, AgentMetaDataNotFoundException.CODE and
     * EFSDownException.CODE.
     */
    public static final int REQUEST_AGENT_DOWN = 5 ;
    public static final int REQUEST_AGENT_METADATA_NOT_FOUND = 6 ;
    public static final int EFS_DOWN = 7 ;

}
