/*
 * Defines the command spec for a SQL Server metabase command: on top of what the parent spec sets
 * up, the constructor registers six required arguments, each tied to a metabase command-line
 * option.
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

public class SQLServerMetabaseCommandSpec extends MetabaseCommandSpec {
    protected SQLServerMetabaseCommandSpec(CommandType type, String description){
        super(type, description);
        // Only the SQL Server listener keyword is accepted as database type, and the set is
        // read-only so it cannot be widened after registration.
        final Set<String> validDbTypes = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
                CDCDatabaseType.SQL_SERVER.getListenerKeyword())));
        addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, "database type", true, validDbTypes, "MSSS2005", CDCMetabaseCmdOptions.JDBC_TYPE);
        // Each remaining argument passes null instead of a set of allowed values, and names the
        // metabase option it maps to as its last parameter.
        addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, "database host name", true, null, "sqlserver.example", CDCMetabaseCmdOptions.HOST);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_PORT, "database port number", true, null, "1433", CDCMetabaseCmdOptions.PORT);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_USER, "database admin user name", true, null, "adminUser", CDCMetabaseCmdOptions.ADMIN_USER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_PASSWORD, "database admin password", true, null, "admin_pass", CDCMetabaseCmdOptions.ADMIN_PASSWORD);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_METABASE_NAME, "metabase name", true, null, "omnirep", CDCMetabaseCmdOptions.META_DATABASE);
    }
}
