/*
 * Serializable capture status of one source datastore, with its alias, totals for captured rows
 * and bytes, and a per-table list of details.
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class MonitoringMainframeSourceConnectionStatus implements Serializable {
    private static final long serialVersionUID = -2053867612350663702L;

    private String datastore;

    private String alias;

    /**
     * The totals are primitive longs and default to 0 when not set.
     */
    private long rowsCaptured;

    private long bytesCaptured;

    private List<MonitoringMainframeSourceTableStatus> details;
}
