/*
 * Reads a one-line database server report of key:'value' pairs into a DbServerInfo. The text is
 * split wherever a closing quote is followed by a space. Pieces holding the version, driver or
 * maximum statement count are cut at their key length. Any other key, such as SrvMaxSessions, is
 * ignored.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.DbServerInfo;

final class ServerInfoResponseParser {

    //e.g. SrvVersion:'Apache Derby - (1796846) - 10.12.1.1' SrvDriver:'org.apache.derby.jdbc.EmbeddedDriver'
    // SrvMaxSessions:'20' SrvMaxStmts:'4'
    private static final String SRV_VERSION = "SrvVersion:'";
    private static final String SRV_DRIVER = "SrvDriver:'";
    private static final String SRV_MAX_STMTS = "SrvMaxStmts:'";

    public static DbServerInfo parse(String stringObject) {
        DbServerInfo dbServerInfo = new DbServerInfo();
        String[] parms = stringObject.split("' ");
        for (String param : parms) {
            if (param.contains(SRV_VERSION)) {
                // Only the last piece keeps its closing quote, so the quote is dropped when
                // present: SrvMaxStmts:'4' loses 13 characters of key and one quote, leaving 4.
                if(param.endsWith("'")) {
                    dbServerInfo.setSrvVersion(param.substring(SRV_VERSION.length(), param.length() - 1));
                } else {
                    dbServerInfo.setSrvVersion(param.substring(SRV_VERSION.length(), param.length()));
                }
            } else if (param.contains(SRV_DRIVER)) {
                if(param.endsWith("'")) {
                    dbServerInfo.setSrvDriver(param.substring(SRV_DRIVER.length(), param.length() - 1));
                } else {
                    dbServerInfo.setSrvDriver(param.substring(SRV_DRIVER.length(), param.length()));
                }
            } else if (param.contains(SRV_MAX_STMTS)) {
                // parseInt throws NumberFormatException on an empty or non-numeric count.
                if(param.endsWith("'")) {
                    dbServerInfo.setSrvMaxStmts(Integer.parseInt(param.substring(SRV_MAX_STMTS.length(), param.length() - 1)));
                } else {

                    dbServerInfo.setSrvMaxStmts(Integer.parseInt(param.substring(SRV_MAX_STMTS.length(), param.length())));
                }
            }
        }
        return dbServerInfo;
    }

}
