/*
 * Holds server details returned by getDbServerInformation: version and driver strings plus a
 * maximum statement count.
 */
package com.melrotra.cdclistener.client;

public class DbServerInfo {

    private String srvVersion;
    private String srvDriver;
    /**
     * Starts at -1, so a value never set stays distinguishable from any real count of zero or
     * more.
     */
    private int srvMaxStmts = -1;

    public String getSrvVersion() {
        return srvVersion;
    }

    public void setSrvVersion(String srvVersion) {
        this.srvVersion = srvVersion;
    }

    public String getSrvDriver() {
        return srvDriver;
    }

    public void setSrvDriver(String srvDriver) {
        this.srvDriver = srvDriver;
    }

    public int getSrvMaxStmts() {
        return srvMaxStmts;
    }

    public void setSrvMaxStmts(int srvMaxStmts) {
        this.srvMaxStmts = srvMaxStmts;
    }
}
