/*
 * Converts an As400ConnectionInfo into a new CDCDatabaseConnection by copying its settings one by
 * one, from host, port and credentials through trust store, database, connection URL, IASP and RDB
 * values.
 */
package com.melrotra.cdclistener.client.monitoring.util;

import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import omnienterprise.metadata.model.As400ConnectionInfo;

public class CDCConnectionAdapter {

  /**
   * Private constructor, so the class is only used through its static method.
   */
  private CDCConnectionAdapter() {};

  /**
   * Builds a new connection object on every call; a null argument throws NullPointerException at
   * the first getter. Any setting added to either class must be copied here by hand.
   */
  public static CDCDatabaseConnection createCDCDatabaseConnection(As400ConnectionInfo as400ConnectionInfo) {
    CDCDatabaseConnection cdcDatabaseConnection = new CDCDatabaseConnection();
    cdcDatabaseConnection.setType(as400ConnectionInfo.getType());
    cdcDatabaseConnection.setHostname(as400ConnectionInfo.getHostname());
    cdcDatabaseConnection.setPort(as400ConnectionInfo.getPort());
    cdcDatabaseConnection.setServer(as400ConnectionInfo.getServer());
    cdcDatabaseConnection.setUID(as400ConnectionInfo.getUID());
    cdcDatabaseConnection.setPW(as400ConnectionInfo.getPW());
    cdcDatabaseConnection.setJdbcEncyption(as400ConnectionInfo.getJdbcEncyption());
    cdcDatabaseConnection.setTrustStore(as400ConnectionInfo.getTrustStore());
    cdcDatabaseConnection.setTrustStorePW(as400ConnectionInfo.getTrustStorePW());
    cdcDatabaseConnection.setTrustStoreType(as400ConnectionInfo.getTrustStoreType());
    cdcDatabaseConnection.setCertName(as400ConnectionInfo.getCertName());
    cdcDatabaseConnection.setDatabase(as400ConnectionInfo.getDatabase());
    cdcDatabaseConnection.setConnectionUrl(as400ConnectionInfo.getConnectionUrl());
    cdcDatabaseConnection.setIASP(as400ConnectionInfo.getIasp());
    cdcDatabaseConnection.setRdb(as400ConnectionInfo.getRdb());
    return cdcDatabaseConnection;
  }
}
