/*
 * Pairs a database connection with a storage integration name; Lombok generates getters, setters,
 * equals, hashCode and toString.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHSnowflake implements Serializable {

	private static final long serialVersionUID = 2461802702938754063L;
	private CDWHDatabaseConnection dbConnection;
	private String storageIntegration;

}
