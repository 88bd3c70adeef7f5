/*
 * Declares the argument set for DB2 LUW metabase commands. The constructor registers seven
 * arguments through the inherited addMetabaseCommandArg, each with the flag true, an example value
 * and a CDCMetabaseCmdOptions constant. The database type may only be the DB2 LUW listener
 * keyword.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandType;
import com.melrotra.cdclistener.client.metabase.CDCMetabaseCmdOptions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import omnienterprise.metadata.model.CDCDatabaseType;

public abstract class DB2LUWMetabaseCommandSpec extends MetabaseCommandSpec {

    protected DB2LUWMetabaseCommandSpec(CommandType commandType, String description) {
        super(commandType, description);

        // The set holds exactly one keyword, so any other database type falls outside the valid
        // values; it is wrapped unmodifiable so it cannot be changed through this reference.
        Set<String> validDbTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                CDCDatabaseType.DB2LUW.getListenerKeyword()
        )));

        // Each call passes the argument name, a description, a flag, an optional valid-value set
        // (only the type has one), an example value and the matching metabase option constant.
        addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, "database type", true, validDbTypes, "UDBType4",
                CDCMetabaseCmdOptions.JDBC_TYPE);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, "database host name", true, null, "dbhost.example",
                CDCMetabaseCmdOptions.HOST);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_PORT, "database port number", true, null, "50000",
                CDCMetabaseCmdOptions.PORT);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_SERVER, "database server", true, null, "serverName",
                CDCMetabaseCmdOptions.SERVER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_USER, "database admin user name", true, null, "db2admin",
                CDCMetabaseCmdOptions.ADMIN_USER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_PASSWORD, "database admin password", true, null, "Db2Inst1",
                CDCMetabaseCmdOptions.ADMIN_PASSWORD);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_METABASE_NAME, "metabase name", true, null, "rpuser801",
                CDCMetabaseCmdOptions.META_DATABASE);
    }
}
