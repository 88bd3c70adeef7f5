/*
 * Bundles the target runtime server, the admin credentials and the database names for preparing
 * SQL Server databases. The constructor also builds a CDC connection from them: host and port come
 * from the connection info, and the admin credentials double as the connection login.
 */
package com.lanrarix.connect.common.model.dto;

import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import omnienterprise.metadata.model.CDCDatabaseType;

@Data
@NoArgsConstructor
public class PrepareUserDBSqlServerDto {

	private static final long serialVersionUID = -684385328269880823L;
	RuntimeServer runtimeServer;
	String adminUserId;
	String adminUserPassword;
	List<String> databaseNames;
	/**
	 * Created at field initialization, so the no-args constructor still leaves a connection
	 * object, just one with none of the values below set.
	 */
	CDCDatabaseConnection databaseConnection = new CDCDatabaseConnection();
	
	public PrepareUserDBSqlServerDto(RuntimeServer runtimeServer  , DatabaseConnectionInfo databaseConnectionInfo ,
			String adminUserId, String  adminUserPassword, List<String> databaseNames) {
		
		this.runtimeServer = runtimeServer;
		this.adminUserId = adminUserId;
		this.adminUserPassword = adminUserPassword;
		this.databaseNames = databaseNames;
		
		// Only port and host name are taken from databaseConnectionInfo, and a null argument
		// throws NullPointerException at this line.
		databaseConnection.setPort(databaseConnectionInfo.getPort());
		databaseConnection.setHostname(databaseConnectionInfo.getHostName());
		databaseConnection.setUID(adminUserId);
		databaseConnection.setPW(adminUserPassword);
		databaseConnection.setType(CDCDatabaseType.SQL_SERVER);
	}
}
