package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

/**
 * This command is to get the installed version of the Oracle metabase
 *
 */
public class GetInstalledOracleMetabaseCommandSpec extends OracleMetabaseCommandSpec {
	
	protected GetInstalledOracleMetabaseCommandSpec() {
		// Unlike the DB2 LUW and SQL Server variants, the description omits the database name.
		super(CommandType.GETINSTALLEDORACLEMETABASEVERSION, "Get the installed version of the metabase");
	}
	
}
