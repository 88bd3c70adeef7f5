/*
 * Holds the version and time offset details reported for a data connection as plain strings. Each
 * field starts as "-", so a value that is never set reads as a dash instead of null.
 */
package com.lanrarix.connect.common.model.dataconnection;

import java.io.Serializable;

/**
 * The database information associated with the data connection from Intelligent Replicator Server.
 *
 */
public class DataConnectionInfo implements Serializable {

	private static final long serialVersionUID = -1099558431264546963L;
	/**
	 * The "-" default stands in for an unknown value; a setter given null replaces it with null.
	 */
	private String dbmsVersion = "-";
	private String driverVersion = "-";
	private String gmtOffset = "-";
	
	public String getDbmsVersion() {
		return dbmsVersion;
	}
	
	public void setDbmsVersion(String dbmsVersion) {
		this.dbmsVersion = dbmsVersion;
	}
	
	public String getDriverVersion() {
		return driverVersion;
	}
	
	public void setDriverVersion(String driverVersion) {
		this.driverVersion = driverVersion;
	}
	
	public String getGmtOffset() {
		return gmtOffset;
	}
	
	public void setGmtOffset(String gmtOffset) {
		this.gmtOffset = gmtOffset;
	}
}
