/*
 * Lists the three error modes of a copy request; in JSON each uses its annotated lowercase name.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Possible values of  copy_request_errorMode option 
 *
 *
 */
public enum CDWHCopyRequestErrorMode {
	@JsonProperty("terminate")
	TERMINATE,
	@JsonProperty("skip_failed_records")
	SKIP_FAILED_RECORDS,	
	@JsonProperty("next_table")
	NEXT_TABLE;
}
