/*
 * Supplies the option sets for the Db2 LUW database type, with no preset defaults. Create and
 * upgrade take connection, admin, replication user and target-only options. Remove and
 * installed-version take only connection, admin and metabase database options.
 */
package com.melrotra.cdclistener.client.metabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class CDCListenerMetabaseDb2LUW extends CDCListenerMetabase {
    /**
     * Private statics that hide the inherited lists of the same name; customizeOptions copies them
     * into the inherited lists through super.
     */
    private final static ArrayList<CDCMetabaseCmdOptions> optionsForCreate = new ArrayList<CDCMetabaseCmdOptions>(
            Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER, CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD,
                    CDCMetabaseCmdOptions.REPUSER, CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.META_DATABASE, CDCMetabaseCmdOptions.TARGET_ONLY));
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForRemove = new ArrayList<CDCMetabaseCmdOptions>(
            Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER, CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD,
                    CDCMetabaseCmdOptions.META_DATABASE));
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForUpgrade = new ArrayList<CDCMetabaseCmdOptions>(
            Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER, CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD,
                    CDCMetabaseCmdOptions.REPUSER, CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.META_DATABASE, CDCMetabaseCmdOptions.TARGET_ONLY));
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForGetVersion = new ArrayList<CDCMetabaseCmdOptions>(
            Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER, CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD,
                    CDCMetabaseCmdOptions.META_DATABASE));

    public CDCListenerMetabaseDb2LUW(CDCListenerMetabaseOpType operationType) {
        super(operationType);
        // Builds the keys for the chosen operation, since the base constructor leaves parameters
        // empty.
        this.initializeParameters();
    }

    public CDCListenerMetabaseDb2LUW(CDCListenerMetabaseOpType operationType, LinkedHashMap<CDCMetabaseCmdOptions, String> parameters) {
        this(operationType);
        // Copies caller values onto the initialized keys; entries whose option is not part of this
        // operation's set are skipped.
        this.setParameters(parameters);
    }

    protected void customizeOptions() {
        // Items are appended after JDBC_TYPE, which keeps first position in the generated command.
        super.optionsForCreate.addAll(optionsForCreate);
        super.optionsForRemove.addAll(optionsForRemove);
        super.optionsForUpgrade.addAll(optionsForUpgrade);
        super.optionsForGetVersion.addAll(optionsForGetVersion);
    }
}
