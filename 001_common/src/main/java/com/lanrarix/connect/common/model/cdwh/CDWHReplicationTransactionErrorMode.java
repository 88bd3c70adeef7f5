/*
 * Transaction error modes; Jackson reads and writes each constant under the lowercase JSON name in
 * its annotation.
 */
package com.lanrarix.connect.common.model.cdwh;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum CDWHReplicationTransactionErrorMode {
    @JsonProperty("terminate") TERMINATE,
    @JsonProperty("skip_failed_records") SKIP_FAILED_RECORDS
}
