/*
 * Lists the operation names a request may carry, and contains checks whether a given string names
 * one of them.
 */
package com.melrotra.dmx.dataengine.common;

import java.util.Locale;

/**
 * This Enum describes the valid Operations to be performed by the User based
 * on the logic
 * 
 */

public enum DataConnectorOperations {
	INIT,
	GETVERSION,
	GETAPIVERSION,
	GETLOWESTSUPPORTEDAPIVERSION,
	GETCONNECTORPARAMETERMETADATA,
	GETDATASOURCES,
	GETCONNECTION,
	LISTOBJECTS,
	CREATEOBJECT,
	CHECKOBJECTCREATION,
	GETSOURCECAPABILITIES,
	GETTARGETCAPABILITIES,
	GETCONNECTIONINFO,
	CREATEINPUTCHANNEL,
	CREATEOUTPUTCHANNEL,
	CLOSECONNECTION,
	GETPARAMETERS,
	GETFIELDS,
	INITIALIZEIO,
	IOCLOSE,
	READDATARECORDS,
	READMESSAGES,
	WRITEDATARECORDS,
	GETREJECTEDRECORDS;

	/**
	 * This Method is used to validate the Requested operation. It returns
	 * true if the requested operation is found in the Enum Field, and false
	 * if it is not present or cannot be looked up.
	 * 
	 * @param choice
	 *            Valid Operation Name to be performed by the User
	 * @return Boolean value true, for the Valid operation false of the invalid
	 *         operation
	 */
	public static boolean contains(String choice) {
		// The input is trimmed and upper-cased in the root locale before valueOf, so "
		// getFields " matches GETFIELDS. A null choice or an unknown name makes trim or valueOf
		// throw, and the catch turns that into false.
		try {
			valueOf(choice.trim().toUpperCase(Locale.ROOT));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
