/*
 * Abstract base for DB2 for i metabase commands that registers the connection and install
 * arguments these commands share. Ten arguments are added through addMetabaseCommandArg, each with
 * a description, example value and listener metabase option. Seven are registered as required, and
 * the IASP, RDB and SYSBAS arguments as optional.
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

public abstract class DB2IMetabaseCommandSpec extends MetabaseCommandSpec {

    protected DB2IMetabaseCommandSpec(CommandType type, String description) {
        super(type, description);
        // Only the listener keywords of DB2I and DB2IONBOX are allowed as the database type, and
        // the set is wrapped as unmodifiable so it cannot be changed after it is handed over.
        Set<String> validDbTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                        CDCDatabaseType.DB2I.getListenerKeyword(), CDCDatabaseType.DB2IONBOX.getListenerKeyword())
        ));
        // This is the only call that passes a set of allowed values; every other call passes null
        // in that place.
        addMetabaseCommandArg(CommandArgumentName.DATABASE_TYPE,  "database type", true,
                validDbTypes, "JT400offbox", CDCMetabaseCmdOptions.JDBC_TYPE);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_HOST, "database host name", true,
                null, "dbhost.example", CDCMetabaseCmdOptions.HOST);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_SERVER, "database server", true, null,
                "123.456.789", CDCMetabaseCmdOptions.SERVER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER,  "replication user name",
                true, null, "repuser", CDCMetabaseCmdOptions.REPUSER);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_REP_USER_PASSWORD,"replication user password",
                true, null, "repuser_pass", CDCMetabaseCmdOptions.REPUSER_PASSWORD);
        addMetabaseCommandArg(CommandArgumentName.DATABASE_METABASE_NAME, "metabase name", true,
                null ,"omnirep",CDCMetabaseCmdOptions.META_DATABASE);
        addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_INSTALL_LIBRARY, "install library", true,
                null, "CONNT580GA", CDCMetabaseCmdOptions.DB2I_INSTALL_LIBRARY);
        // The last three arguments are optional, and each is registered with a sample value equal
        // to its own name.
        addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_IASP, "iasp", false,
                null, "iasp", CDCMetabaseCmdOptions.DB2I_IASP);
        addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_RDB, "rdb", false,
                null, "rdb", CDCMetabaseCmdOptions.DB2I_RDB);
        addMetabaseCommandArg(CommandArgumentName.METABASE_DB2I_SYSBAS, "sysbas", false,
                null, "sysbas", CDCMetabaseCmdOptions.DB2I_SYSBAS);
    }
}
