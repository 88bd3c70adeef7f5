/*
 * Supplies the option sets for the DB2I database type. Create, remove, upgrade and
 * installed-version all use the same nine options, appended after the base JDBC_TYPE. No defaults
 * are preset, so every value comes from the caller.
 */
package com.melrotra.cdclistener.client.metabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class CDCListenerMetabaseDB2I extends CDCListenerMetabase {	
    /**
     * These private statics hide the inherited protected lists of the same name. Unqualified names
     * reach these statics, so customizeOptions needs super. to reach the instance lists.
     */
    private final static ArrayList<CDCMetabaseCmdOptions> optionsForCreate = new ArrayList<CDCMetabaseCmdOptions>(
            Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.SERVER,  CDCMetabaseCmdOptions.REPUSER,
                    CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.META_DATABASE,
                    CDCMetabaseCmdOptions.DB2I_INSTALL_LIBRARY, CDCMetabaseCmdOptions.DB2I_SYSBAS, CDCMetabaseCmdOptions.DB2I_IASP, CDCMetabaseCmdOptions.DB2I_RDB));
	
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForRemove = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.SERVER, CDCMetabaseCmdOptions.REPUSER, CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.META_DATABASE, CDCMetabaseCmdOptions.DB2I_INSTALL_LIBRARY, CDCMetabaseCmdOptions.DB2I_SYSBAS, CDCMetabaseCmdOptions.DB2I_IASP, CDCMetabaseCmdOptions.DB2I_RDB));
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForUpgrade = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.SERVER, CDCMetabaseCmdOptions.REPUSER, CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.META_DATABASE, CDCMetabaseCmdOptions.DB2I_INSTALL_LIBRARY, CDCMetabaseCmdOptions.DB2I_SYSBAS, CDCMetabaseCmdOptions.DB2I_IASP, CDCMetabaseCmdOptions.DB2I_RDB));
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForGetVersion = new ArrayList<CDCMetabaseCmdOptions>(Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.SERVER, CDCMetabaseCmdOptions.REPUSER, CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.META_DATABASE, CDCMetabaseCmdOptions.DB2I_INSTALL_LIBRARY, CDCMetabaseCmdOptions.DB2I_SYSBAS, CDCMetabaseCmdOptions.DB2I_IASP, CDCMetabaseCmdOptions.DB2I_RDB));

	public CDCListenerMetabaseDB2I(CDCListenerMetabaseOpType operationType) {  
		super(operationType);
		// Runs here rather than in the base constructor, which only stores the operation type and
		// an empty map; without this call the command has no options.
		this.initializeParameters();
	}

	protected void customizeOptions() {   
        // Appends to lists that already hold JDBC_TYPE, so that option is emitted first.
        super.optionsForCreate.addAll(optionsForCreate);
        super.optionsForRemove.addAll(optionsForRemove);
        super.optionsForUpgrade.addAll(optionsForUpgrade);
        super.optionsForGetVersion.addAll(optionsForGetVersion);
    } 
	
	public CDCListenerMetabaseDB2I(CDCListenerMetabaseOpType operationType, LinkedHashMap<CDCMetabaseCmdOptions, String> parameters) {
		this(operationType);
		// Runs after initialization so the caller's values fill the keys; entries for options
		// outside the chosen set are ignored.
		this.setParameters(parameters);
	} 
}
