package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

import lombok.EqualsAndHashCode;

/**
 * This command is to get the installed version of the DB2 LUW metabase runtime server.
 */
@EqualsAndHashCode(callSuper = true)
public class GetInstalledDB2LUWMetabaseCommandSpec extends DB2LUWMetabaseCommandSpec {

	/**
	 * Protected, so only subclasses or classes in this package can create this spec directly.
	 */
	protected GetInstalledDB2LUWMetabaseCommandSpec() {
		super(CommandType.GETINSTALLEDDB2LUWMETABASEVERSION, "Get the installed version of the DB2 LUW metabase");
	}
	
}
