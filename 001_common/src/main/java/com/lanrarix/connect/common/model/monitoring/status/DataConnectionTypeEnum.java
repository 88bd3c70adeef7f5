/*
 * Lists the known data connection types, each holding a display string that is set once in the
 * constructor.
 */
package com.lanrarix.connect.common.model.monitoring.status;

public enum DataConnectionTypeEnum {
	DB2("DB2"),
	HDFS("HDFS"),
	HIVE("HIVE"),
	NETEZZA("NETEZZA"),
	ORACLE("ORACLE"),
	SQLSERVER("SQLSERVER"),
	TERADATA("TERADATA"),
	DB2ZOS("DB2ZOS"),
	REDSHIFT("REDSHIFT"),
	S3("S3"),
	KAFKA("KAFKA"),
	DB2I("DB2I"),
	SNOWFLAKE("SNOWFLAKE"),
	GCLOUDSTORAGE("GCLOUDSTORAGE"),
	MSAZURESTORAGE("MSAZURESTORAGE"),
	UNKNOWN("UNKNOWN");
	private final String name;

	private DataConnectionTypeEnum(String displayName) {
		name = displayName;
	}

	/**
	 * Returns that display string rather than the constant name; each constant passes its own
	 * name, so the output matches name().
	 */
	@Override
	public String toString() {
		return name;
	}
}
