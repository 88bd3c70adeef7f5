/*
 * Serializable backlog snapshot: pending transactions and rows at a timestamp, each zero until
 * set.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.Data;

@Data
public class BacklogRowsStatus implements Serializable {
    private static final long serialVersionUID = 5182473625754037599L;
    private long timestamp;
    private long pendingTransactions;
    private long pendingRows;
}
