/*
 * Names the supported authentication modes, each carrying a fixed lowercase keyword string
 * returned by getListenerKeyword.
 */
package com.melrotra.cdclistener.client;

public enum AuthenticationType {
    NONE("none"),
    KERBEROS("kerberos");

    private String listenerKeyword;

    AuthenticationType(String listenerKeyword) {
        this.listenerKeyword = listenerKeyword;
    }

    public String getListenerKeyword() {
        return listenerKeyword;
    }
}
