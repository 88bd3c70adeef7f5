/*
 * Serializable counters used for each of the retrieve, send and apply stages: last reported value,
 * rows, bytes, transactions and skipped rows, all starting at zero.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.Data;

@Data
public class StatsInfos implements Serializable {
    private static final long serialVersionUID = 8917800141278817592L;
    private long lastReported = 0;

    private long rows = 0;

    private long bytes = 0;

    private long transactions = 0;

    private long skippedRows = 0;
}
