package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Possible values of CDWH database type
 *
 *
 */
public enum CDWHDatabaseType {
	/**
	 * JSON carries the lowercase names, so an unlisted database string cannot map to a constant.
	 */
	@JsonProperty("snowflake")
	SNOWFLAKE,
	@JsonProperty("bigquery")
	BIGQUERY
}
