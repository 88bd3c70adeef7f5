/*
 * Per-table apply counters: rows and bytes applied, plus the records inserted, updated and
 * deleted.
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Apply counters of one target table.
 */
@Data
@NoArgsConstructor
public class MonitoringMainframeTargetTableStatus implements Serializable {

    private static final long serialVersionUID = -2353931851576704624L;
    private String name;
    private long rowsApplied;
    private long bytesApplied;
    /**
     * The counters are primitive longs, so an absent value stays zero rather than null.
     */
    private long recordsInserted;
    private long recordsUpdated;
    private long recordsDeleted;
}
