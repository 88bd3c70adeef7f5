package com.melrotra.cdclistener.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melrotra.cdclistener.client.clipcmd.ClipCmdException;
import com.melrotra.cdclistener.client.clipcmd.ClipCmdFactory;
import com.melrotra.cdclistener.client.clipcmd.ClipCmdRequest;
import com.melrotra.cdclistener.client.clipcmd.ColumnFetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.FetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.IndexFetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.KeyFetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.RunSQLFetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.SRSchemaFetchProcessor;
import com.melrotra.cdclistener.client.clipcmd.TableFetchProcessor;
import com.melrotra.cdclistener.client.error.CDCListenerException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import omnienterprise.gdbc.SRSchemaConfiguration;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;
import omnienterprise.metadata.model.CreateTablesMessage;
import omnienterprise.metadata.model.CreateTopicMessage;
import omnienterprise.metadata.model.KafkaTopicConfiguration;
import omnienterprise.metadata.model.SRCreateSchemaMessage;
import omnienterprise.metadata.model.TableMetadatas;
import omnienterprise.metadata.model.TableMetadatasList;
import omnienterprise.oe.CDCTable;
import omnienterprise.util.StringUtil;

class CDCListenerClientService {
   
   /**
    * Passed as the row count argument to every fetch call in this class.
    */
   protected static final Integer MAX_ROW_FETCH = 100;
   ClipCmdRequest clipCommandRequest;
   
   public CDCListenerClientService(CDCListener host) {
      // Every request in this class goes through this one request object, which is bound to the
      // given host.
      clipCommandRequest = ClipCmdFactory.getClipCommandRequest(host);
   }
   
   /**
    * Requests information about the connected host.<br>
    * Please refer {@link ClipCmdRequest#getHostInfo()} to know more.
    * @return Connected host information.
    * @throws CDCListenerException if the request to the host fails.
    */
   public HostInfo getConnectedHostInformation() throws CDCListenerException {
      HostInfo hostInfo = null;
      try {
         hostInfo = clipCommandRequest.getHostInfo();
         return hostInfo;
      } catch (ClipCmdException e) {
         // Only the host's message is carried into the CDCListenerException.
         throw new CDCListenerException(e.getMessage());
      }
   }
   
   /**
    * Returns server information for the given connection.<br>
    * Please refer {@link ClipCmdRequest#getServerInfo(int, int)} to know more.
    * @param dbConnectionId database connection ID that is open in CDC Listener. 
    * @return Database server information.
    * @throws CDCListenerException if failed to reach host or any error occurs at host level.
    */
   public DbServerInfo getDbServerInformation(int dbConnectionId) 
         throws CDCListenerException{
      
      DbServerInfo dbServerInfo = null;
      int statementId = 0;
      try {
         // The statement exists only for this request and is freed before returning.
         statementId = clipCommandRequest.allocateStatement(dbConnectionId);
         dbServerInfo = clipCommandRequest.getServerInfo(dbConnectionId, statementId);
         clipCommandRequest.freeStatement(dbConnectionId, statementId);
      } catch (ClipCmdException e) {
         freeStatementQuietly(dbConnectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }
      return dbServerInfo;
   }
   
   /**
    * Returns catalog names for a database connection. It allocates a statement, use it to get 
    * catalogs and frees it before returning.<br>
    * Please refer {@link ClipCmdRequest#listCatalogs(int, int)} to know more.
    * @param dbConnectionId database connection ID that is open in CDC Listener.
    * @param cdcDatabaseConnection database connection whose type decides whether catalogs are listed.
    * @return List of catalog names. null if catalogs are not listed for the database type.
    * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
    * were failed or any error occurs at host level. 
    */
   public List<String> listCatalogs(int dbConnectionId, 
         CDCDatabaseConnection cdcDatabaseConnection) 
         throws CDCListenerException {
      
      List<String> catalogs = null;
      int statementId = 0;
      try {
         statementId = clipCommandRequest.allocateStatement(dbConnectionId);
         // Only SNOWFLAKE and SQL_SERVER reach listCatalogs. Every other type returns null, but
         // still allocates and frees a statement.
         switch (cdcDatabaseConnection.getType()) {
         // Catalogs are only listed for Snowflake and SQL Server
         case SNOWFLAKE: 
         case SQL_SERVER:
             FetchProcessor fetchProcessor = clipCommandRequest.listCatalogs(dbConnectionId, statementId);
             clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, fetchProcessor);
             catalogs = fetchProcessor.getCatalogs();
             break;
         default:
             break;
         }
         clipCommandRequest.freeStatement(dbConnectionId, statementId);
      } catch (ClipCmdException e) {
         freeStatementQuietly(dbConnectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }
      return catalogs;
   }

   /**
    * Returns schema names from the database for a given catalog. It allocates a statement, use it to get 
    * schema names and frees it before returning.<br>
    * Please refer {@link ClipCmdRequest#listSchemas(int, int, String, String)} to know more.
    * @param dbConnectionId database connection ID that is open in CDC Listener.
    * @param cdcDatabaseConnection database connection whose type decides how schemas are queried.
    * @param catalogPattern name of the catalog from which schemas are to be listed.
    * @param schemaPattern pattern of schema names that needs to be listed.
    * @param isAccessible for SQL Server, true to list accessible databases, false to list inaccessible ones.
    * @return List of schemas in the catalog.
    * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
    * were failed or any error occurs at host level. 
    */
   public List<String> listSchemas(int dbConnectionId, CDCDatabaseConnection cdcDatabaseConnection, 
         String catalogPattern, String schemaPattern, boolean isAccessible) 
         throws CDCListenerException {
      int statementId = 0;
      try {
         // A null or empty pattern becomes "%", which matches every name. catalogPattern is only
         // used by the default branch.
         if(null == catalogPattern || catalogPattern.isEmpty()) {
            catalogPattern = "%";
         }
         if(null == schemaPattern || schemaPattern.isEmpty()) {
            schemaPattern = "%";
         }
         statementId = clipCommandRequest.allocateStatement(dbConnectionId);
         FetchProcessor fetchProcessor;
         switch (cdcDatabaseConnection.getType()) {
           case SQL_SERVER:

           // On SQL Server this lists databases, not schemas, minus the listed system names.
           // Neither catalogPattern nor schemaPattern affects this query.
           String sqlServerQuery = "select CAST(d.name AS varchar(128)) AS dbname from master.dbo.sysdatabases d where d.name not in ('master','model','tempdb'," + 
           "'omnirep') order by d.name asc";
            fetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, sqlServerQuery);            
            break;
           case DB2ZOS:
           String db2zosquery ="select distinct creator from sysibm.systables where creator like '%s' order by creator";
            // The pattern is placed inside '...' and used with LIKE, so "%" matches every creator.
            // Escaping turns O'Brien into O''Brien.
            fetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, String.format(db2zosquery, escapeSqlLiteral(schemaPattern)));
            break;
           case DB2I:
           case DB2IONBOX:
            fetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId,
            String.format("select distinct table_schema from qsys2.systables where table_schema like '%s' order by table_schema", escapeSqlLiteral(schemaPattern)));
            break;
         default:
            
            // Non-DB2 and non-SQL Server types pass both patterns as single-quoted strings.
            fetchProcessor = clipCommandRequest.listSchemas(dbConnectionId, 
                     statementId, StringUtil.singleQuote(catalogPattern), 
                     StringUtil.singleQuote(schemaPattern));
            break;
         }
         
         // Rows are read into the processor here; getSchemas is valid only after this fetch.
         clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, fetchProcessor);
         List<String> schemas = fetchProcessor.getSchemas();
         // For SQL Server the rows are database names. Each one is probed with "use" on the same
         // statement before it is freed; a failed probe marks that database as inaccessible.
         if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SQL_SERVER)) {
           Set<String> inaccessibleSchemas = getUnaccessibleSchemas(dbConnectionId, statementId, schemas);
           if (isAccessible) {
               // Modifies the list obtained from the fetch processor in place.
               schemas.removeAll(inaccessibleSchemas);
           }
           else {
               // With isAccessible false, only the databases whose "use" failed are returned, in
               // HashSet order rather than the query's name order.
               schemas = new ArrayList<>(inaccessibleSchemas);
           }
         }
         clipCommandRequest.freeStatement(dbConnectionId, statementId);
         return schemas;
      } catch (ClipCmdException e) {
         freeStatementQuietly(dbConnectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }  
   }
   
   /**
    * Returns tables for the given catalog name, schema name and table pattern name from the database. <br>
    * It allocates a statement, use it to get tables and frees it before returning.<br>
    * @param dbConnectionId database connection ID that is open in CDC Listener.
    * @param cdcDatabaseConnection database connection whose type decides how tables are queried.
    * @param catalogName name of the catalog from which tables are to be listed.
    * @param schemaName name of the schema from which tables are to be listed.
    * @param tablePattern pattern of table names that needs to be listed.
    * @return List of table name objects.
    * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
    * were failed or any error occurs at host level. 
    */
   public List<CDCTable> listTables(int dbConnectionId, CDCDatabaseConnection cdcDatabaseConnection,
         String catalogName, String schemaName, String tablePattern) 
         throws CDCListenerException {
      int statementId = 0;
      try {
         statementId = clipCommandRequest.allocateStatement(dbConnectionId);
         // For SQL Server, schemaName carries a database name. Access is checked first, so an
         // inaccessible database throws before any listing. The name then becomes the catalog, and
         // the schema is emptied so it turns into "%" below.
         if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SQL_SERVER)) {
            checkSchemaAccess(dbConnectionId, statementId, schemaName);
            catalogName = schemaName;
            schemaName = "";
         }
         // These defaults must run after the SQL Server reassignment; otherwise the emptied
         // schemaName would be passed as "" instead of "%".
         if(StringUtil.isNullOrEmpty(catalogName)) {
            catalogName = "%";
         }
         if(StringUtil.isNullOrEmpty(schemaName)) {
            schemaName = "%";
         }
         if(StringUtil.isNullOrEmpty(tablePattern)) {
            tablePattern = "%";
         }
         
         TableFetchProcessor fetchProcessor;
         // When isDb2i() is true, only schemaName is sent; catalogName and tablePattern are not
         // used.
         if (cdcDatabaseConnection.isDb2i()) {
            fetchProcessor = clipCommandRequest.listTablesForDB2I(dbConnectionId, statementId, schemaName);
         }
         else {
            fetchProcessor = clipCommandRequest.listTables(dbConnectionId, statementId, 
                  StringUtil.singleQuote(catalogName), StringUtil.singleQuote(schemaName), 
                  StringUtil.singleQuote(tablePattern), null);
         }
         clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, fetchProcessor);
         // Rows are read before getTables, which builds CDCTable objects for this connection.
         List<CDCTable> cdcTableList = fetchProcessor.getTables(cdcDatabaseConnection);
         
         if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SQL_SERVER)) {
            // Runs one extra query per listed table on the still-open statement, so the statement
            // must be freed only after this call. Receives the database name, because catalogName
            // was replaced above.
            removeSystemTablesForSQLServer(dbConnectionId, statementId, catalogName, cdcTableList);
         }
         
         clipCommandRequest.freeStatement(dbConnectionId, statementId);
         return cdcTableList;
      } catch (ClipCmdException e) {
         freeStatementQuietly(dbConnectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }  
   }
   
   /**
    * Returns columns from a database table. <br>
    * Please refer {@link ClipCmdRequest#listColumns(int, int, String, String, String)} 
    * to know more.
    * @param dbConnectionId database connection ID that is open in CDC Listener.
    * @param cdcDatabaseConnection database connection whose type decides how columns are queried.
    * @param catalogName name of the catalog of the table.
    * @param schemaName name of the schema of the table.
    * @param tableName name of table from which columns are to be listed.
    * @return List of columns in a table.
    * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
    * were failed or any error occurs at host level. 
    */
   public List<CDCColumnDescription> listColumns(int dbConnectionId, CDCDatabaseConnection cdcDatabaseConnection,
         String catalogName, String schemaName, String tableName) 
         throws CDCListenerException {
      List<CDCColumnDescription> columns;
      int statementId = 0;
      try {
         // catalogName is defaulted before the SQL Server override and again after it, because the
         // override copies schemaName, which may be empty.
         if(StringUtil.isNullOrEmpty(catalogName)) {
            catalogName = "%";
         }
         statementId = clipCommandRequest.allocateStatement(dbConnectionId);
         // For SQL Server, tableName must be non-null because it is split. "sales.orders" gives
         // schema "sales" and table "orders". "orders" or "a.b.c" (any part count other than 2)
         // keeps tableName unchanged and uses schema "dbo".
         if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SQL_SERVER)) {
            checkSchemaAccess(dbConnectionId, statementId, schemaName);
            catalogName = schemaName;
            String[] parts = tableName.split("\\.");
            if (parts.length == 2) {
                schemaName = parts[0];
                tableName = parts[1];
            }
            else {
                schemaName = "dbo";
            }
         }
         if(StringUtil.isNullOrEmpty(catalogName)) {
            catalogName = "%";
         }
         if(StringUtil.isNullOrEmpty(schemaName)) {
            schemaName = "%";
         }
         if(StringUtil.isNullOrEmpty(tableName)) {
            tableName = "%";
         }
         FetchProcessor fetchProcessor;
         switch (cdcDatabaseConnection.getType()) {
           case DB2I:
           case DB2IONBOX:
            // The DB2I branch queries qsys2.syscolumns with LIKE on schema and table; catalogName
            // is ignored. It returns a RunSQLFetchProcessor, read through getColumnsFromIBMi
            // below.
            fetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, 
            String.format("select table_schema, table_name, column_name, data_type, character_maximum_length, numeric_precision, numeric_scale, is_nullable, ordinal_position, ccsid, length,column_text,DATETIME_PRECISION from qsys2.syscolumns where table_schema like '%s' and table_name like '%s' with ur", escapeSqlLiteral(schemaName), escapeSqlLiteral(tableName)));
            break;
         default:
            fetchProcessor = clipCommandRequest.listColumns(dbConnectionId, statementId, 
                  StringUtil.singleQuote(catalogName), StringUtil.singleQuote(schemaName), 
                  StringUtil.singleQuote(tableName));
            break;
 
         }
         clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, fetchProcessor);
         clipCommandRequest.freeStatement(dbConnectionId, statementId);
         // The processor type shows which branch ran: ColumnFetchProcessor comes from listColumns,
         // and anything else comes from runSQL.
         if (fetchProcessor instanceof ColumnFetchProcessor)
         {
         columns = ((ColumnFetchProcessor)fetchProcessor).getColumns();
         }
         else{
             columns = ((RunSQLFetchProcessor)fetchProcessor).getColumnsFromIBMi();
            }
          return columns;
      } catch (ClipCmdException e) {
         freeStatementQuietly(dbConnectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }
   }
   
   /**
    * Creates a topic at the kafka cluster specified at CDC Listener.
    *
    * @param connectionId database connection ID that is open in CDC Listener.
    * @param topicName new topic name that needs to be created.
    * @throws CDCListenerException to return errors occurred during execution of service.
    */
   public void createTopic(int connectionId, String topicName) 
         throws CDCListenerException {
      int statementId = 0;
      try {
         statementId = clipCommandRequest.allocateStatement(connectionId);
         clipCommandRequest.createTopic(connectionId, statementId, topicName);
         clipCommandRequest.freeStatement(connectionId, statementId);
      } catch (ClipCmdException e) {
         freeStatementQuietly(connectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }   
   }
   
   /**
    * Creates multiple topics at the kafka cluster specified at CDC Listener.
    *
    * @param connectionId database connection ID that is open in CDC Listener.
    * @param topicConfigurations configurations of the topics that need to be created.
    * @return messages returned for the created topics.
    * @throws CDCListenerException to return errors occurred during execution of service.
    */
   public List<CreateTopicMessage> createTopics(int connectionId, List<KafkaTopicConfiguration> topicConfigurations)
            throws CDCListenerException {
        int statementId = 0;
        try {
            statementId = clipCommandRequest.allocateStatement(connectionId);
            List<CreateTopicMessage> createTopicMessages = clipCommandRequest.createTopics(connectionId, statementId, topicConfigurations);
            clipCommandRequest.freeStatement(connectionId, statementId);
            return createTopicMessages;
        } catch (ClipCmdException e) {
            freeStatementQuietly(connectionId, statementId);
            throw new CDCListenerException(e.getMessage());
        }
    }
   
   /**
    * Collects columns and keys from the source connection for every table under every source
    * schema. Each lookup allocates and frees its own statement. All tables are then sent to the
    * host in one JSON request for the target connection.
    */
   public CreateTablesMessage createTables( int dbConnectionIDSource, int dbConnectionIDTarget, CDCDatabaseConnection cdcDatabaseConnectionSource, HashMap<String,Set<String>> schemaandtable, String database, String schema ) throws CDCListenerException {
       TableMetadatasList tableMetadatasList = new TableMetadatasList();
       tableMetadatasList.setTargetDatabase(database);
       tableMetadatasList.setTargetSchema(schema);        
       for (Map.Entry<String,Set<String>> entry : schemaandtable.entrySet()) {            
           String sourceSchema = entry.getKey();    
           for ( String table : entry.getValue()) {
               List<CDCColumnDescription> columns = listColumns(dbConnectionIDSource, cdcDatabaseConnectionSource, null, sourceSchema, table);
               List<CDCKeyDescription> keys = listKeys(dbConnectionIDSource, cdcDatabaseConnectionSource, null, sourceSchema, table);
               if (cdcDatabaseConnectionSource.getType().equals(CDCDatabaseType.SQL_SERVER)) {
                   // Stripped only after listColumns and listKeys have used the full name.
                   // replaceFirst removes the first "dbo." it finds, so "dbo.orders" becomes
                   // "orders" and "sales.orders" is left as is.
                   table = table.replaceFirst("dbo\\.","");
               }
               TableMetadatas  tableMetadatas         = new TableMetadatas(sourceSchema, table, cdcDatabaseConnectionSource.getType(),columns, keys);                
               tableMetadatasList.getTableMetadatasList().add(tableMetadatas);    
           }
       }
       try {
        // The target connection ID travels inside the JSON payload; no statement is allocated on
        // either connection for the create request itself.
        tableMetadatasList.setConnectionID(dbConnectionIDTarget);  
        ObjectMapper mapper = new ObjectMapper();
        String jsonObject = mapper.writeValueAsString(tableMetadatasList); 
        CreateTablesMessage createTablesMessage = clipCommandRequest.createTables(jsonObject);                  
        return createTablesMessage;
       } catch (ClipCmdException e) {
               // The cause is kept here, while the other methods of this class pass on only the
               // message.
               throw new CDCListenerException(e.getMessage(), e);
       } catch (JsonProcessingException e) {
           throw new CDCListenerException(e.getMessage(), e);
       }
    }
    
   /**
    * Returns keys from a database table. <br>
    * Please refer {@link ClipCmdRequest#listKeys(int, int, String, String, String)} 
    * to know more.
    * @param dbConnectionId database connection ID that is open in CDC Listener.
    * @param cdcDatabaseConnection database connection of the table.
    * @param catalogName name of the catalog of the table.
    * @param schemaName name of the schema of the table.
    * @param tableName name of table from which keys are to be listed.
    * @return List of keys in a table.
    * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
    * were failed or any error occurs at host level. 
    */
   public List<CDCKeyDescription> listKeys(int dbConnectionId, CDCDatabaseConnection cdcDatabaseConnection, String catalogName, String schemaName, String tableName) throws CDCListenerException {
      List<CDCKeyDescription> keys;
      int statementId = 0;
      try {
          statementId = clipCommandRequest.allocateStatement(dbConnectionId);
         if(StringUtil.isNullOrEmpty(catalogName)) {
            catalogName = "%";
         }
         // Same SQL Server mapping as in listColumns: the schema argument is a database name, and
         // tableName is split into schema and table with "dbo" as the fallback schema. Unlike
         // listColumns, catalogName is not defaulted again after the override. The same listKeys
         // request is used for every database type.
         if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SQL_SERVER)) {
            checkSchemaAccess(dbConnectionId, statementId, schemaName);
            catalogName = schemaName;
            String[] parts = tableName.split("\\.");
            if (parts.length == 2) {
                schemaName = parts[0];
                tableName = parts[1];
            }
            else {
                schemaName = "dbo";
            }
         }
         if(StringUtil.isNullOrEmpty(schemaName)) {
            schemaName = "%";
         }
         if(StringUtil.isNullOrEmpty(tableName)) {
            tableName = "%";
         }
         KeyFetchProcessor keyFetchProcessor = clipCommandRequest.listKeys(dbConnectionId, statementId, 
               StringUtil.singleQuote(catalogName), StringUtil.singleQuote(schemaName), 
               StringUtil.singleQuote(tableName));
         clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, keyFetchProcessor);
         clipCommandRequest.freeStatement(dbConnectionId, statementId);
         keys = keyFetchProcessor.getKeys();
      } catch (ClipCmdException e) {
         freeStatementQuietly(dbConnectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }
     return keys;
   }
   
   /**
    * Returns index from a database table. <br>
    * Please refer {@link ClipCmdRequest#listIndex(int, int, String, String, String)} 
    * to know more.
    * @param dbConnectionId database connection ID that is open in CDC Listener.
    * @param cdcDatabaseConnection database connection whose type decides how indexes are queried.
    * @param catalogName name of the catalog of the table.
    * @param schemaName name of the schema of the table.
    * @param tableName name of table from which indexes are to be listed.
    * @return List of index in a table.
    * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
    * were failed or any error occurs at host level. 
    */
   public List<CDCIndexDescription> listIndex(int dbConnectionId, CDCDatabaseConnection cdcDatabaseConnection, String catalogName, String schemaName, String tableName) 
         throws CDCListenerException {
      // The statement is allocated before the name defaults, and the SQL Server mapping matches
      // listColumns.
      List<CDCIndexDescription> index = null;
      int statementId = 0;
      try {
         statementId = clipCommandRequest.allocateStatement(dbConnectionId);
         if(StringUtil.isNullOrEmpty(catalogName)) {
            catalogName = "%";
         }
         if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SQL_SERVER)) {
            checkSchemaAccess(dbConnectionId, statementId, schemaName);
            catalogName = schemaName;
            String[] parts = tableName.split("\\.");
            if (parts.length == 2) {
                schemaName = parts[0];
                tableName = parts[1];
            }
            else {
                schemaName = "dbo";
            }
         }
         if(StringUtil.isNullOrEmpty(catalogName)) {
            catalogName = "%";
         }
         if(StringUtil.isNullOrEmpty(schemaName)) {
            schemaName = "%";
         }
         if(StringUtil.isNullOrEmpty(tableName)) {
            tableName = "%";
         }
         FetchProcessor fetchProcessor;
         switch (cdcDatabaseConnection.getType()) {
            case DB2I:
            case DB2IONBOX:
            // DB2I runs two queries on one statement. The first is fetched here and its rows are
            // kept in index before runSQL replaces fetchProcessor with the second query.
            fetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, 
            String.format("select i.DBKLIB,f.DBIFLD, x.DBXUNQ, f.DBILFL, f.DBIPOS,i.DBKORD, x.DBXFIL, x.DBXLIB from QSYS.QADBKFLD i, QSYS.QADBIFLD f, QSYS.QADBXREF x where x.DBXFIL like '%s' and x.DBXLIB like '%s' and x.DBXATR='PF' and f.DBIFLD=i.DBKFLD and i.DBKLIB= x.DBXLIB and i.DBKFIL=x.DBXFIL and f.DBILIB=x.DBXLIB and f.DBIFIL=x.DBXFIL order by 1, 2, 5", escapeSqlLiteral(tableName), escapeSqlLiteral(schemaName)));
            clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, fetchProcessor);
            index = ((RunSQLFetchProcessor)fetchProcessor).getIndexFromIBMi();
            fetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, 
            String.format("select i.index_schema, i.index_name, i.is_unique, c.column_name, c.ordinal_position,  c.ordering,i.table_schema, i.table_name from qsys2.sysindexes i, qsys2.syskeys c where i.table_schema like '%s' and i.table_name like '%s'  and c.index_schema = i.index_schema and c.index_name = i.index_name UNION select i.constraint_schema, i.constraint_name, 'P', c.column_name, c.ordinal_position, 'A',   i.table_schema, i.table_name   from qsys2.syscst i, qsys2.syskeycst c  where i.constraint_type = 'PRIMARY KEY' and i.table_schema = '%s' and i.table_name = '%s' and c.constraint_schema = i.constraint_schema and c.constraint_name = i.constraint_name  order by 1, 2, 5",escapeSqlLiteral(schemaName), escapeSqlLiteral(tableName), escapeSqlLiteral(schemaName),escapeSqlLiteral(tableName)));
            break;
           default:
            fetchProcessor = clipCommandRequest.listIndex(dbConnectionId, statementId, 
              StringUtil.singleQuote(catalogName), StringUtil.singleQuote(schemaName), 
              StringUtil.singleQuote(tableName));
            break;
 
        }
        clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, fetchProcessor);
        clipCommandRequest.freeStatement(dbConnectionId, statementId);
        // Other database types take the IndexFetchProcessor result alone. For DB2I, the second
        // query's rows are appended to the first query's list, which is created if the first
        // getter returned null.
        if (fetchProcessor instanceof IndexFetchProcessor)
        {
        index = ((IndexFetchProcessor)fetchProcessor).getIndex();
        }
        else if (fetchProcessor instanceof RunSQLFetchProcessor)
        {
        if (index == null)
           index = new ArrayList<CDCIndexDescription>();
            index.addAll(((RunSQLFetchProcessor)fetchProcessor).getIndexFromIBMi());
        }   
       return index;
      } catch (ClipCmdException e) {
         freeStatementQuietly(dbConnectionId, statementId);
         throw new CDCListenerException(e.getMessage());
      }   
   }
    /**
     * Checks if the connected database is RAC.
     * @param dbConnectionId database connection ID that is open in CDC Listener.
     * @return true if the cluster_database parameter is not FALSE.
     * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
     * were failed or any error occurs at host level.
     */
    public boolean isDatabaseConnectionRAC(int dbConnectionId) throws CDCListenerException{
        boolean isRAC = false;
        int statementId = 0;
        try {
            statementId = clipCommandRequest.allocateStatement(dbConnectionId);
            RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, "select value from v$parameter where name='cluster_database'");
            clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
            clipCommandRequest.freeStatement(dbConnectionId, statementId);
            ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
            if (!response.isEmpty()) {
                // The comparison is case-sensitive. Any value other than exactly "FALSE" counts as
                // a cluster database, and an empty result gives false.
                if (!response.get(0)[0].equals("FALSE")) {
                    isRAC = true;
                }
            }
        } catch (ClipCmdException e) {
            freeStatementQuietly(dbConnectionId, statementId);
            throw new CDCListenerException(e.getMessage());
        }
        return isRAC;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no rows. Each non-empty result
     * contributes column 0 of every row.
     */
    public List<String> getRacAsmGroups(int dbConnectionId) throws CDCListenerException {
        List<String> asmGroups = null;
        int statementId = 0;
        try {
            statementId = clipCommandRequest.allocateStatement(dbConnectionId);
            RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, "select NAME from v$asm_diskgroup");
            clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
            clipCommandRequest.freeStatement(dbConnectionId, statementId);
            // Reset to 0 once freed, so the finally block frees the statement only when an
            // exception skipped the normal free. This relies on 0 never being an allocated
            // statement ID.
            statementId = 0;
            ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
            if (!response.isEmpty()) {
                asmGroups = new ArrayList<String>();
                for (String[] line : response) {
                    asmGroups.add(line[0]);
                }
            }
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }
        finally {
            // A failure while freeing is ignored, so the ClipCmdException already being wrapped is
            // the one that reaches the caller.
            try {
                if (statementId != 0) {
                    clipCommandRequest.freeStatement(dbConnectionId, statementId);
                }
            } catch (ClipCmdException ignore){}
        }
        return asmGroups;
    }
    
    public String getOracleSRID(int dbConnectionId, String catalogName, String tableName, String fieldName) throws CDCListenerException {
       String srid = "0";
       String command;
        int statementId = 0;
        try {
            statementId = clipCommandRequest.allocateStatement(dbConnectionId);
            command = String.format("SELECT SRID FROM ALL_SDO_GEOM_METADATA WHERE owner='%s' and table_name='%s' and column_name='%s'",escapeSqlLiteral(catalogName),escapeSqlLiteral(tableName),escapeSqlLiteral(fieldName));
            RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, command);
            clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
            clipCommandRequest.freeStatement(dbConnectionId, statementId);
            
            ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
            if (!response.isEmpty()) {
                // The fetch processor reports a NULL column as the text "<NULL>". Both that value
                // and an empty result leave the default "0". owner is compared with catalogName by
                // plain equality.
                if (!response.get(0)[0].equals("<NULL>")) {
                    srid = response.get(0)[0];
                }
            }
        } catch (ClipCmdException e) {
            freeStatementQuietly(dbConnectionId, statementId);
            throw new CDCListenerException(e.getMessage());
        }
        return srid;
    }


     /**
      * Checks if the database has MAX_STRING_SIZE set to EXTENDED.
      * @param dbConnectionId database connection ID that is open in CDC Listener.
      * @return true if max_string_size is EXTENDED.
      * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
      * were failed or any error occurs at host level. 
      */
     public boolean isMaxStringSizeExtended(int dbConnectionId) throws CDCListenerException{
         boolean isExtended = false;
         int statementId = 0;
         try {
             statementId = clipCommandRequest.allocateStatement(dbConnectionId);
             RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, "select value from v$parameter where name='max_string_size'");
             clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
             clipCommandRequest.freeStatement(dbConnectionId, statementId);
             ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
             if (!response.isEmpty()) {
                 // Compared ignoring case. If the parameter row is missing, the result is false.
                 if (response.get(0)[0].equalsIgnoreCase("EXTENDED")) {
                     isExtended = true;
                 }
             }
         } catch (ClipCmdException e) {
             freeStatementQuietly(dbConnectionId, statementId);
             throw new CDCListenerException(e.getMessage());
         }
         return isExtended;
     }


    /**
     * Checks if the database uses the AL16UTF16 national character set.
     * @param dbConnectionId database connection ID that is open in CDC Listener.
     * @return true if NLS_NCHAR_CHARACTERSET is AL16UTF16.
     * @throws CDCListenerException if failed to reach host, allocating or freeing of statements
     * were failed or any error occurs at host level.
     */
    public boolean isUtf16CharsetUsed(int dbConnectionId) throws CDCListenerException{
        boolean isUtf16 = false;
        int statementId = 0;
        try {
            statementId = clipCommandRequest.allocateStatement(dbConnectionId);
            RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, "select value from nls_database_parameters where parameter='NLS_NCHAR_CHARACTERSET'");
            clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
            clipCommandRequest.freeStatement(dbConnectionId, statementId);
            ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
            if (!response.isEmpty()) {
                // Compared ignoring case. If the parameter row is missing, the result is false.
                if (response.get(0)[0].equalsIgnoreCase("AL16UTF16")) {
                    isUtf16 = true;
                }
            }
        } catch (ClipCmdException e) {
            freeStatementQuietly(dbConnectionId, statementId);
            throw new CDCListenerException(e.getMessage());
        }
        return isUtf16;
    }

    /**
     * Keeps only the last dot-separated part of tableName, so "dbo.orders" gives "orders" and
     * "a.b.c" gives "c". A name made only of dots, such as ".", splits to an empty array and is
     * rejected. That rejection is a CDCListenerException, so it passes the ClipCmdException catch
     * below. Returns null when no index row matches, which is not the same as an empty
     * SqlServerIndexInfos.
     */
    public SqlServerIndexInfos getClusteredSegmentNameInfos(int dbConnectionId, String catalog, String indexName, String tableName) throws CDCListenerException {
        SqlServerIndexInfos infos = new SqlServerIndexInfos();
        int statementId = 0;
        try {
            String[] tableParts = tableName.split("\\.");
            if (tableParts.length > 0) {
                tableName = tableParts[tableParts.length - 1];
            }
            else {
                throw new CDCListenerException("table name '" + tableName + "' is not valid or missing");
            }
            statementId = clipCommandRequest.allocateStatement(dbConnectionId);
            // "use [catalog];" runs in the same batch as the select, so sysindexes, sysfilegroups
            // and sys.objects resolve inside that database. The catalog is escaped as a bracketed
            // identifier; the index and table names are escaped as N'...' literals.
            RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, String.format(
                "use [%s];" +
                "select s.indid, s.OrigFillFactor, s.status, (select groupname from sysfilegroups where groupid= s.groupid) as filegroup from sysindexes s " +
                "INNER JOIN sys.objects o ON s.id=o.object_id where s.name=N'%s' and o.name=N'%s';", escapeSqlIdentifier(catalog), escapeSqlLiteral(indexName), escapeSqlLiteral(tableName)));
            clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
            clipCommandRequest.freeStatement(dbConnectionId, statementId);
            ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
            if (response.isEmpty()) {
                return null;
            }
            // Column 2 is the index status and must be numeric. Otherwise parseInt throws an
            // unchecked NumberFormatException that is not wrapped.
            int status = Integer.parseInt(response.get(0)[2]);
            // Tests bit 0x10 of status. For example, 18 & 0x10 = 16 sets clustered to "1", while 2
            // & 0x10 = 0 leaves clustered at its default.
            if ((status & 0x10) == 16) {
                infos.setClustered("1");
            }
            // Column 3 is the filegroup name from the subquery.
            infos.setSegmentName(response.get(0)[3]);
        } catch (ClipCmdException e) {
            freeStatementQuietly(dbConnectionId, statementId);
            throw new CDCListenerException(e.getMessage());
        }
        return infos;
    }


    public String getSQLServerDataDirectory(int dbConnectionId) throws CDCListenerException {
        String directory = null;
        int statementId = 0;
        try {
            statementId = clipCommandRequest.allocateStatement(dbConnectionId);
            RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, "select filename from master..sysfiles where name = 'master'");
            clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
            clipCommandRequest.freeStatement(dbConnectionId, statementId);
            ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
           //SQL Server Linux and Windows
            if (!response.isEmpty() && !response.get(0)[0].isEmpty() && !response.get(0)[0].contains("/")) {
              //Windows path   
                File masterFile = new File(response.get(0)[0].replace("\\", File.separator));
                directory = masterFile.getParent().replace(File.separator, "\\");
            } else if (!response.isEmpty() && !response.get(0)[0].isEmpty() && response.get(0)[0].contains("/")) {
              //Linux path  
               String masterPath = response.get(0)[0];
               directory = masterPath.substring(0, masterPath.lastIndexOf('/'));
            }
        } catch (ClipCmdException e) {
            freeStatementQuietly(dbConnectionId, statementId);
            throw new CDCListenerException(e.getMessage());
        }
        return directory;
    }
    
    /**
     * Access is tested by running "use [name]" on the given statement; a failure surfaces as a
     * ClipCmdException carrying only the message. Escaping keeps "a]b" inside the brackets as
     * "[a]]b]".
     */
    protected void checkSchemaAccess(int dbConnectionId, int statementId, String schemaName) throws ClipCmdException {
        try {
            clipCommandRequest.runSQL(dbConnectionId, statementId, String.format("use [%s]", escapeSqlIdentifier(schemaName)));
        } catch (ClipCmdException ex) {
            throw new ClipCmdException(ex.getMessage());
        }
    }
  
    /**
     * Each name must be "schema.table". The assert is checked only when assertions are enabled.
     * Removal goes through the iterator to avoid a ConcurrentModificationException while looping.
     */
    protected void removeSystemTablesForSQLServer(int dbConnectionId, int stmtId, String catalog, List<CDCTable> cdcTableList) throws ClipCmdException {
        Iterator<CDCTable> itr = cdcTableList.iterator();
        while (itr.hasNext()) {
            CDCTable cdcTable = itr.next();
            String table = cdcTable.getTableName();
            String[] parts = table.split("\\.");
            assert(parts.length == 2);
            String schema = parts[0];
            String trimmedTable = parts[1];
            if (isSystemTable(dbConnectionId, stmtId, catalog, schema, trimmedTable)) {
                itr.remove();
            }
        }
    }

    protected boolean isSystemTable(int dbConnectionId, int statementId, String categoryName, String schemaName, String tableName) throws ClipCmdException {
        boolean isSystemTable = false;
        // Counts objects in that database and schema with this name that are tables with the
        // IsMSShipped property set. The statement stays open; the caller frees it.
        RunSQLFetchProcessor runSQLFetchProcessor = clipCommandRequest.runSQL(dbConnectionId, statementId, String.format(
                "select count(*) as systemTable from [%s].sys.all_objects t " +
                "where t.schema_id=(SELECT SCHEMA_ID('%s')) and t.name='%s' and OBJECTPROPERTY(t.object_id,N'IsTable')=1 " +
                "and OBJECTPROPERTY(t.object_id,N'IsMSShipped')=1", escapeSqlIdentifier(categoryName), escapeSqlLiteral(schemaName), escapeSqlLiteral(tableName)));
        clipCommandRequest.fetch(dbConnectionId, statementId, MAX_ROW_FETCH, runSQLFetchProcessor);
        ArrayList<String[]> response = runSQLFetchProcessor.getResponse();
        if (!response.isEmpty()) {
            // The table counts as a system table only when the count is exactly "1".
            if (!response.get(0)[0].isEmpty() && response.get(0)[0].equals("1")) {
                isSystemTable = true;
            }
        }
        return isSystemTable;
    }
    
    /**
     * Never throws: every schema is probed, and any failing "use" puts that schema in the result.
     * The cost is one query per schema.
     */
    protected Set<String> getUnaccessibleSchemas(int dbConnectionId, int statementId, List<String> schemas) {
        HashSet<String> unaccessible = new HashSet<>();
        for (String schema: schemas) {
            try {
                checkSchemaAccess(dbConnectionId, statementId, schema);
            } catch (ClipCmdException ex) {
                unaccessible.add(schema);
            }
        }
        return unaccessible;
    }

    // Doubles single quotes so the value stays inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // O'Brien becomes O''Brien; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    // Doubles closing brackets so the value stays inside a [bracketed] SQL Server identifier
    private static String escapeSqlIdentifier(String value) {
        // "a]b" becomes "a]]b"; null is returned as null.
        return value == null ? null : value.replace("]", "]]");
    }

    // Frees a statement after a failed request; a failure while freeing is ignored so the
    // original error is the one reported. 0 means no statement was allocated.
    private void freeStatementQuietly(int dbConnectionId, int statementId) {
        if (statementId != 0) {
            try {
                clipCommandRequest.freeStatement(dbConnectionId, statementId);
            } catch (ClipCmdException ignore) {}
        }
    }

    public List<SRCreateSchemaMessage> createSRSchemas(int sessionId, List<SRSchemaConfiguration> srSchemaConfigurationList) throws CDCListenerException {

        try {
            // Uses session-scoped statement allocation rather than the per-connection one used
            // elsewhere in this class.
            int statementId = clipCommandRequest.allocateSessionStatement(sessionId);
            SRSchemaFetchProcessor srSchemaFetchProcessor = clipCommandRequest.createSRSchemas(sessionId, srSchemaConfigurationList);
            clipCommandRequest.freeSessionStatement(sessionId, statementId);
            return srSchemaFetchProcessor.getSRCreateSchemaMessageList();
        } catch (ClipCmdException e) {
            throw new CDCListenerException(e.getMessage());
        }

    }
}
