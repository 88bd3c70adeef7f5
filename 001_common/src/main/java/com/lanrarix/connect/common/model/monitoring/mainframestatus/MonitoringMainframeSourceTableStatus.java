/*
 * Serializable per-table capture counters for the mainframe monitoring model.
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Capture counters of one source table.
 */
@Data
@NoArgsConstructor
public class MonitoringMainframeSourceTableStatus implements Serializable {

    private static final long serialVersionUID = -3507649212400433275L;
    private String name;
    /**
     * The counters are primitive longs, so a counter absent from the JSON reads as zero, not null.
     */
    private long rowsCaptured;
    private long bytesCaptured;
}
