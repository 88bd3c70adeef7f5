/*
 * Supplies the Oracle option sets, which add root replication user and tablespace options to the
 * common connection and admin ones. Preset defaults mark the remove-time drop flags as true and
 * give both tablespace increments a default. generateCommandOptions clears the root-user drop flag
 * before building the string when a root replication user is given.
 */
package com.melrotra.cdclistener.client.metabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class CDCListenerMetabaseOracle extends CDCListenerMetabase {
    /**
     * Create takes sizes, files and increments for both tablespaces; remove takes only their names
     * plus four drop flags.
     */
    private final static ArrayList<CDCMetabaseCmdOptions> optionsForCreate = new ArrayList<CDCMetabaseCmdOptions>(
                    Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER,
                                  CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.REPUSER,
                                  CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER, CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER_PASSWORD, 
                                  CDCMetabaseCmdOptions.ORACLE_TABLESPACE_NAME, CDCMetabaseCmdOptions.ORACLE_TABLESPACE_SIZE, CDCMetabaseCmdOptions.ORACLE_TABLESPACE_FILE, 
                                  CDCMetabaseCmdOptions.ORACLE_TABLESPACE_SIZE_INCREMENT, CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_NAME, CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_SIZE, 
                                  CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_FILE, CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT));	
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForRemove = new ArrayList<CDCMetabaseCmdOptions>(
                    Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER, 
                                  CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.REPUSER,
                                  CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER, CDCMetabaseCmdOptions.ORACLE_TABLESPACE_NAME,
                                  CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_NAME, CDCMetabaseCmdOptions.DROP_REPUSER, CDCMetabaseCmdOptions.DROP_ROOT_REPUSER,
                                  CDCMetabaseCmdOptions.DROP_TABLESPACE, CDCMetabaseCmdOptions.DROP_TEMP_TABLESPACE));
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForUpgrade = new ArrayList<CDCMetabaseCmdOptions>(
                    Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER, 
                                  CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.REPUSER,
                                  CDCMetabaseCmdOptions.REPUSER_PASSWORD, CDCMetabaseCmdOptions.REINSTALL_INDEX_PROC));	
    private static final ArrayList<CDCMetabaseCmdOptions> optionsForGetVersion = new ArrayList<CDCMetabaseCmdOptions>(
                    Arrays.asList(CDCMetabaseCmdOptions.HOST, CDCMetabaseCmdOptions.PORT, CDCMetabaseCmdOptions.SERVER, 
                                  CDCMetabaseCmdOptions.ADMIN_USER, CDCMetabaseCmdOptions.ADMIN_PASSWORD, CDCMetabaseCmdOptions.REPUSER));
		
	public CDCListenerMetabaseOracle(CDCListenerMetabaseOpType operationType) {
		super(operationType);         
		this.initializeParameters();
	}

	public CDCListenerMetabaseOracle(CDCListenerMetabaseOpType operationType, LinkedHashMap<CDCMetabaseCmdOptions, String> parameters) {
		this(operationType);
		this.setParameters(parameters);
	}
	
	/**
	 * Changes state: DROP_ROOT_REPUSER stays false after the call. The update has effect only for
	 * REMOVE, the only operation whose set contains that flag.
	 */
	public String generateCommandOptions() {
	    // set drop root repuser to be false, 
        // if root repuser is specified from the input and is not blank
        if( getParameters().get(CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER) != null &&
            !getParameters().get(CDCMetabaseCmdOptions.ORACLE_ROOT_REPUSER).isEmpty()) {
            setParameterValue(CDCMetabaseCmdOptions.DROP_ROOT_REPUSER, Boolean.FALSE.toString());
        }
        return super.generateCommandOptions();
    }
	
	protected void customizeOptions() {   
		super.optionsForCreate.addAll(optionsForCreate);
		super.optionsForRemove.addAll(optionsForRemove);
		super.optionsForUpgrade.addAll(optionsForUpgrade);
		super.optionsForGetVersion.addAll(optionsForGetVersion);
	}

	@Override
	protected void presetOptionValues() {
	    // Each default takes effect only where the option is a key: the drop flags for REMOVE and
	    // the increments for CREATE; nothing is set for UPGRADE or the version operations. A true
	    // flag is written as a bare --name, so REMOVE drops the user and both tablespaces unless
	    // the caller passes false. Values from the second constructor come later and replace these
	    // defaults.
	    setParameterValue(CDCMetabaseCmdOptions.DROP_REPUSER, Boolean.TRUE.toString());
        setParameterValue(CDCMetabaseCmdOptions.DROP_TABLESPACE, Boolean.TRUE.toString());
        setParameterValue(CDCMetabaseCmdOptions.DROP_TEMP_TABLESPACE, Boolean.TRUE.toString());
        setParameterValue(CDCMetabaseCmdOptions.ORACLE_TABLESPACE_SIZE_INCREMENT, CDCMetabaseCmdOptions.ORACLE_DEFAULT_TABLESPACE_INCREMENT.getValue());
        setParameterValue(CDCMetabaseCmdOptions.ORACLE_TEMP_TABLESPACE_SIZE_INCREMENT, CDCMetabaseCmdOptions.ORACLE_DEFAULT_TABLESPACE_INCREMENT.getValue());
	}
}
