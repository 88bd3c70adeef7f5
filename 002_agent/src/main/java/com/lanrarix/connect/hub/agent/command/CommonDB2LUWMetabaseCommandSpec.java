/*
 * Abstract base for DB2 LUW metabase commands. After the parent constructor has run, it registers
 * three more arguments: the replication user and its password as required, and a target-only flag
 * as optional. Each argument is tied to a listener metabase option and given an example value.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public abstract class CommonDB2LUWMetabaseCommandSpec extends DB2LUWMetabaseCommandSpec {
    protected CommonDB2LUWMetabaseCommandSpec(CommandType type, String description) {
        super(type, description);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER, "rpuser password", true, null, "RepUser1", CDCMetabaseCmdOptions.REPUSER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD, "rpuser password", true, null, "RepUser1", CDCMetabaseCmdOptions.REPUSER_PASSWORD);
        addMetabaseCommandArg(CommandArgumentName.METABASE_TARGET_ONLY, "target metabase", false, null, "true", CDCMetabaseCmdOptions.TARGET_ONLY);
    }
}
