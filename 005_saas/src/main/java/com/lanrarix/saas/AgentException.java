/*
 * Base checked exception for agent calls, carrying an int code beside the message; constructors
 * without a code argument set -1, and subclasses may change it through setCode.
 */
package com.lanrarix.saas;

public class AgentException extends Exception {

    private int code;

    public AgentException(String msg) {
        super(msg);
        this.code = -1;
    }

    public AgentException(String msg , Exception e) {
        super(msg , e);
        this.code = -1;
    }


    public AgentException(String msg , int code) {
        super(msg);
        this.code = code;
    }
    public AgentException(Exception e) {
        super(e);
        this.code = -1;
    }

    /**
     * No message is passed on, so getMessage returns null for this form.
     */
    public AgentException(int code) {
        this.code = code;
    }

    public int getCode(){
        return this.code;
    }

    protected void setCode(int code) {
        this.code = code;
    }

}
