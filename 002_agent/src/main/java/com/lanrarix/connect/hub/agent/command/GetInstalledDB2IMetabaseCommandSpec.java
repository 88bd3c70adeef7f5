package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandType;

/**
 * GetInstalledDB2IMetabaseCommandSpec Command spec class to get the installed DB2I metabase version. This class is responsible for building command object and validation of command parameters.
 */
public class GetInstalledDB2IMetabaseCommandSpec extends DB2IMetabaseCommandSpec {

	/**
	 * Adds no arguments; only the command type and description differ from the parent.
	 */
	protected GetInstalledDB2IMetabaseCommandSpec() {
		super(CommandType.GETINSTALLEDDB2IMETABASEVERSION, "Get the installed version of the DB2I metabase");
	}

}
