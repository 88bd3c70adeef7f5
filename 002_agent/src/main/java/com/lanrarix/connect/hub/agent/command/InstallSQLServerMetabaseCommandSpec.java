/*
 * Defines the INSTALLSQLSERVERMETABASE command on top of the SQL Server metabase spec. It adds
 * eight arguments, all passed with the flag set to true, which feed the listener's SQL Server
 * metabase options. They cover the rep user password, the logical and physical names of the log
 * and data files, their sizes and the CDC switch.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

public class InstallSQLServerMetabaseCommandSpec extends SQLServerMetabaseCommandSpec{

	protected InstallSQLServerMetabaseCommandSpec() {
		super(CommandType.INSTALLSQLSERVERMETABASE, "Install SQL Server metabase");

		addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD,"rep user password", true,null, "repPassword" ,CDCMetabaseCmdOptions.REPUSER_PASSWORD);
		addMetabaseCommandArg(CommandArgumentName.METABASE_LOG_LOGICAL_NAME,"log logical name", true,null, "metabaseName_log" , CDCMetabaseCmdOptions.SQLSERVER_LOG_LOGICAL_NAME);
		// The physical-name example is a full Windows file path, so each backslash is doubled
		// inside the Java string literal.
		addMetabaseCommandArg(CommandArgumentName.METABASE_LOG_PHYSICAL_NAME,"log physical name", true,null, "C:\\Program Files\\Microsoft SQL Server\\MSSQL13.MSSQLSERVER\\MSSQL\\DATA\\metabaseName_log.ldf" ,  CDCMetabaseCmdOptions.SQLSERVER_LOG_PHYSICAL_NAME);
		// Per its description this size is in megabytes, and the example "64" is passed as a
		// string like the other example values.
		addMetabaseCommandArg(CommandArgumentName.METABASE_LOG_SIZE_MB,"log size in MB", true,null, "64" ,CDCMetabaseCmdOptions.SQLSERVER_LOG_SIZE_MB);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DATA_LOGICAL_NAME,"data logical name", true,null, "metabaseName_data" ,CDCMetabaseCmdOptions.SQLSERVER_DATA_LOGICAL_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DATA_PHYSICAL_NAME,"data physical name", true,null, "C:\\Program Files\\Microsoft SQL Server\\MSSQL13.MSSQLSERVER\\MSSQL\\DATA\\metabaseName_data.mdf" , CDCMetabaseCmdOptions.SQLSERVER_DATA_PHYSICAL_NAME);
		addMetabaseCommandArg(CommandArgumentName.METABASE_DATA_SIZE_MB,"data size in MB", true,null, "64" , CDCMetabaseCmdOptions.SQLSERVER_DATA_SIZE_MB);
		// The CDC switch takes a boolean-style value, shown by the example "true".
		addMetabaseCommandArg(CommandArgumentName.METABASE_ENABLE_CDC,"is CDC enabled", true,null, "true" ,CDCMetabaseCmdOptions.SQLSERVER_ENABLE_CDC);
	}
}
