/*
 * Base spec for the Oracle metabase commands. Its constructor registers seven required connection
 * arguments, each tied to the listener option that MetabaseCommandSpec writes its value to.
 * Subclasses supply only the command type and the description.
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

public abstract class OracleMetabaseCommandSpec extends MetabaseCommandSpec {
    protected OracleMetabaseCommandSpec(CommandType type, String description) {
        super(type, description);
        // The set of valid values holds only the listener keywords of Oracle 11g and 12c; both
        // types lead to the Oracle metabase class when parse creates the object.
        Set<String> validDbTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                CDCDatabaseType.ORACLE_11G.getListenerKeyword(),
                CDCDatabaseType.ORACLE_12C.getListenerKeyword())));
        // This argument is mapped to JDBC_TYPE, so the database type both selects the metabase
        // class and is stored as a parameter on the object it created.
        addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE, "database type", true, validDbTypes,
                "Oracle12c", CDCMetabaseCmdOptions.JDBC_TYPE);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, "database host name", true,
                null, "orcl", CDCMetabaseCmdOptions.HOST);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_PORT, "database port number", true,
                null, "1521", CDCMetabaseCmdOptions.PORT);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_SERVER, "database server", true,
                null, "serverName", CDCMetabaseCmdOptions.SERVER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_USER, "database admin user name", true,
                null, "adminUser", CDCMetabaseCmdOptions.ADMIN_USER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_ADMIN_PASSWORD, "database admin password", true,
                null, "admin_pass", CDCMetabaseCmdOptions.ADMIN_PASSWORD);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER, "replication user name", true,
                null, "repuser", CDCMetabaseCmdOptions.REPUSER);
    }

}
