package com.lanrarix.connect.common.service;

import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.melrotra.cdclistener.client.DbServerInfo;
import com.melrotra.cdclistener.client.HostInfo;
import com.melrotra.cdclistener.client.SqlServerIndexInfos;
import com.melrotra.cdclistener.client.error.CDCListenerException;

import java.util.List;

import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;

/**
 * Client for project related operations on data connections and execution servers.
 */
public interface ProjectClient {
  /**
   * Retrieve host information of a given execution server.
   *
   * @param jobExecutionServer Existing instance of {@link JobExecutionServer}.
   * @return {@link HostInfo} of given server.
   * @throws CDCListenerException If an error occurs.
   */
  HostInfo retrieveHostInfos(JobExecutionServer jobExecutionServer) throws CDCListenerException;

  /**
   * Get keys from database.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @param catalogName Name of catalog.
   * @param schemaName Name of schema.
   * @param tableName Name of table.
   * @return List of {@link CDCKeyDescription}.
   * @throws CDCListenerException If an error occurs.
   */
  List<CDCKeyDescription> getKeys(DataConnection dataConnection, String catalogName, String schemaName,
      String tableName) throws CDCListenerException;

  /**
   * Get columns from database.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @param catalogName Name of catalog.
   * @param schemaName Name of schema.
   * @param tableOrViewName Name of table or view.
   * @return List of {@link CDCColumnDescription}.
   * @throws CDCListenerException If an error occurs.
   */
  List<CDCColumnDescription> getColumns(DataConnection dataConnection, String catalogName, String schemaName,
      String tableOrViewName) throws CDCListenerException;

  /**
   * Get schemas.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @param catalogName Name of catalog.
   * @param checkUserType Boolean to check user type.
   * @return List of strings related to schemas.
   * @throws CDCListenerException If an error occurs.
   */
  List<String> getSchemas(DataConnection dataConnection, String catalogName, boolean checkUserType)
      throws CDCListenerException;

  /**
   * Get indexes from database.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @param catalogName Name of catalog.
   * @param schemaName Name of schema.
   * @param tableName Name of table.
   * @return List of {@link CDCIndexDescription}.
   * @throws CDCListenerException If an error occurs.
   */
  List<CDCIndexDescription> getIndexes(DataConnection dataConnection, String catalogName, String schemaName,
      String tableName) throws CDCListenerException;

  /**
   * Check if Max Size Extend is used on database.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @return Boolean if Max Size Extend is on.
   * @throws CDCListenerException If an error occurs.
   */
  Boolean isMaxStringSizeExtended(DataConnection dataConnection) throws CDCListenerException;

  /**
   * Check if client is connected to a RAC database.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @return Boolean if it's RAC or not.
   * @throws CDCListenerException If an error occurs.
   */
  Boolean isRAC(DataConnection dataConnection) throws CDCListenerException;

  /**
   * Check if UTF16 character set is used on database.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @return Boolean if UTF16 charset is on or not.
   * @throws CDCListenerException If an error occurs.
   */
  Boolean isUtf16CharsetUsed(DataConnection dataConnection) throws CDCListenerException;

  /**
   * Get clustered segment name information.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @param databaseName Name of database.
   * @param schemaName Name of schema.
   * @param objectName Name of object.
   * @return {@link SqlServerIndexInfos} object.
   * @throws CDCListenerException If an error occurs.
   */
  SqlServerIndexInfos getClusteredSegmentNameInfos(DataConnection dataConnection, String databaseName, String schemaName,
      String objectName) throws CDCListenerException;

  /**
   * Verify that a given data connection is working.
   *
   * @param dataConnection Existing instance of {@link DataConnection}.
   * @return {@link DbServerInfo} instance of data connection database.
   * @throws CDCListenerException If an error occurs.
   */
  DbServerInfo verifyConnection(DataConnection dataConnection) throws CDCListenerException;

  /**
   * Disconnect all clients.
   *
   * @throws CDCListenerException If an error occurs.
   */
  void disconnectAllClients() throws CDCListenerException;
}
