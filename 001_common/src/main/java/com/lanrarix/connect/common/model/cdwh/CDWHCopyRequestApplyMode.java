/*
 * Lists the four apply modes of a copy request; in JSON each is written as the lowercase
 * snake_case name in its annotation.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Possible values of  copy_request_applyMode option 
 *
 *
 */
public enum CDWHCopyRequestApplyMode {
	@JsonProperty("delete_on_target_refresh")
	DELETE_ON_TARGET_REFRESH,
	@JsonProperty("source_correct")
	SOURCE_CORRECT,
	@JsonProperty("append_only")
	APPEND_ONLY,
	@JsonProperty("target_correct")
	TARGET_CORRECT;
}
