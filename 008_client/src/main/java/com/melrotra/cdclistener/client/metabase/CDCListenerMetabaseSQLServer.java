/*
 * Supplies the SQL Server option sets, which include metabase database and replication user
 * password but no server or replication user options. Create adds CDC enabling and the logical
 * names, physical file names and sizes of the data and log files. generateCommandOptions quotes
 * and escapes the two physical file paths before building the string.
 */
package com.melrotra.cdclistener.client.metabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class CDCListenerMetabaseSQLServer extends CDCListenerMetabase {
   /**
    * Hide the inherited lists of the same name; customizeOptions appends them through super.
    */
   private final static ArrayList<CDCMetabaseCmdOptions> optionsForCreate = new ArrayList<CDCMetabaseCmdOptions>(
                  Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.ADMIN_USER,
                                CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.REPUSER_PASSWORD,
                                CDCMetabaseCmdOptions.META_DATABASE, CDCMetabaseCmdOptions.SQLSERVER_ENABLE_CDC,
                                CDCMetabaseCmdOptions.SQLSERVER_DATA_LOGICAL_NAME, CDCMetabaseCmdOptions.SQLSERVER_DATA_PHYSICAL_NAME,
                                CDCMetabaseCmdOptions.SQLSERVER_DATA_SIZE_MB, CDCMetabaseCmdOptions.SQLSERVER_LOG_LOGICAL_NAME,
                                CDCMetabaseCmdOptions.SQLSERVER_LOG_PHYSICAL_NAME, CDCMetabaseCmdOptions.SQLSERVER_LOG_SIZE_MB));	
   private static final ArrayList<CDCMetabaseCmdOptions> optionsForRemove = new ArrayList<CDCMetabaseCmdOptions>(
                  Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.ADMIN_USER, 
                                CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.REPUSER_PASSWORD,
                                CDCMetabaseCmdOptions.META_DATABASE));
   private static final ArrayList<CDCMetabaseCmdOptions> optionsForUpgrade = new ArrayList<CDCMetabaseCmdOptions>(
                  Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.ADMIN_USER,
                                CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.REPUSER_PASSWORD,
                                CDCMetabaseCmdOptions.META_DATABASE, CDCMetabaseCmdOptions.REINSTALL_INDEX_PROC));
   private static final ArrayList<CDCMetabaseCmdOptions> optionsForGetVersion = new ArrayList<CDCMetabaseCmdOptions>(
                  Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.ADMIN_USER, 
                                CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.META_DATABASE));
		
	public CDCListenerMetabaseSQLServer(CDCListenerMetabaseOpType operationType) {  
		super(operationType);
		// Fills the keys for the chosen operation; no defaults are preset for this type.
		this.initializeParameters();
	}

	protected void customizeOptions() {   
		super.optionsForCreate.addAll(optionsForCreate);
		super.optionsForRemove.addAll(optionsForRemove);
		super.optionsForUpgrade.addAll(optionsForUpgrade);
		super.optionsForGetVersion.addAll(optionsForGetVersion);
	}
	
	public String generateCommandOptions() {
		// Runs before the base method so the quoted forms are what get written, and the stored
		// values are replaced. Options absent from the operation or holding null are left alone,
		// so only CREATE is affected.
		processPathParameter(CDCMetabaseCmdOptions.SQLSERVER_DATA_PHYSICAL_NAME);
		processPathParameter(CDCMetabaseCmdOptions.SQLSERVER_LOG_PHYSICAL_NAME);
		return super.generateCommandOptions();
	}

	public CDCListenerMetabaseSQLServer(CDCListenerMetabaseOpType operationType, LinkedHashMap<CDCMetabaseCmdOptions, String> parameters) {
		this(operationType);
		// Copies caller values into the keys set up by this(operationType); other entries are
		// ignored.
		this.setParameters(parameters);
	}
}
