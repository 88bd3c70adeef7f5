package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

/**
 * This command is to get the installed version of the SQL Server metabase runtime server.
 */
public class GetInstalledSQLServerMetabaseCommandSpec extends SQLServerMetabaseCommandSpec {

	/**
	 * Protected, so only subclasses or classes in this package can create this spec.
	 */
	protected GetInstalledSQLServerMetabaseCommandSpec() {
		super(CommandType.GETINSTALLEDSQLSERVERMETABASEVERSION, "Get the installed version of the SQL Server metabase");
	}
}
