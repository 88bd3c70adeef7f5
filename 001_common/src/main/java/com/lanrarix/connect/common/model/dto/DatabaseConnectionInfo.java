/*
 * Holds the settings for one database connection as a Jackson-mapped payload: host, port,
 * credentials, trust store and database type, several of them under two spellings. Null fields are
 * left out of written JSON, and unknown incoming properties are skipped rather than failing the
 * read.
 */
package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(value = Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class DatabaseConnectionInfo implements ResponsePayLoad {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -4811622193403699856L;

	private String certName;

	private String connectionUrl;

	/**
	 * Read and written under the lowercase key hostname rather than hostName.
	 */
	@JsonProperty("hostname")
	@JsonAlias("hostname")
	private String hostName;

	private String iasp;

	private String jdbcEncryption;

	private String databaseName;

	private String databaseType;

	private String password;

	private String userName;

	private int port;

	private String rdb;

	private String serverName;

	private String trustStorePath;

	private String trustStorePassword;

	private String trustStoreType;
	
	private String jdbcEncyption;
	
	private String type;
	
	private String database;
	
	@JsonAlias("PW")
	private String pw;
	
	@JsonAlias("UID")
	private String uid;
	
	private String server;
	
	private String trustStore;
	
	private String trustStorePW;
	
	@JsonIgnore
	public boolean isDb2i() {
		return  databaseType.equals("JT400offbox") || databaseType.equals("JTOpen400");
	}
	
	@JsonIgnore
	public boolean isDb2LUW() {
	   return	databaseType.equals("UDBType4");
	}
}
