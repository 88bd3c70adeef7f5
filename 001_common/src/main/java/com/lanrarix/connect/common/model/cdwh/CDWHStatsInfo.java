/*
 * Counters for records and transactions read, processed, staged and applied; each starts at zero
 * on construction, and Lombok generates getters and setters.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHStatsInfo implements Serializable {

    private static final long serialVersionUID = -1356680152708014725L;

    private long readRecordCount = 0L;
    private long processedRecordCount = 0L;
    private long processedTransactionCount = 0L;
    private long stagedRecordCount = 0L;
    private long stagedTransactionCount = 0L;
    private long appliedRecordCount = 0L;
    private long appliedTransactionCount = 0L;
}
