package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

/**
 * GetAvailableMetabaseCommandSpec Command spec class to get the available metabase version. This class is responsible for building command object and validation of command parameters.
 */
public class GetAvailableMetabaseCommandSpec extends MetabaseCommandSpec {

	protected GetAvailableMetabaseCommandSpec() {
		super(CommandType.GETAVAILABLEMETABASEVERSION, "Get the the available version of the metabase");
		// The database type is the only argument added here. It is required, limited to
		// validDatabaseTypes, and sent as the CDC JDBC_TYPE option.
		addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, "database type", true, validDatabaseTypes, "Oracle12c", CDCMetabaseCmdOptions.JDBC_TYPE);
	}

}
