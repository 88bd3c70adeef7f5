/*
 * Sets up the SQL Server variant of the remove-metabase command. It adds one required argument,
 * the rep user password, to those registered by SQLServerMetabaseCommandSpec.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

/**
 * SQL Server metabase commands to remove a metabase repository
 *
 */
public class RemoveSQLServerMetabaseCommandSpec extends SQLServerMetabaseCommandSpec {

  protected RemoveSQLServerMetabaseCommandSpec() {
    super(CommandType.REMOVESQLSERVERMETABASE, "Remove SQL Server metabase");

    // The password is paired with the REPUSER_PASSWORD option, as in the Oracle variant.
    addMetabaseCommandArg(
        CommandArgumentName.DATABASE_REP_USER_PASSWORD,
        "rep user password",
        true,
        null,
        "repPassword",
        CDCMetabaseCmdOptions.REPUSER_PASSWORD);
  }
}
