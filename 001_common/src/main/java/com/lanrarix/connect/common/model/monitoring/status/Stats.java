/*
 * Groups retrieve, send and apply counters with current and average capture latency, both starting
 * at zero.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.Data;

@Data
public class Stats implements Serializable{
    private static final long serialVersionUID = -2371242062596061444L;
    private StatsInfos retrieve;
    private StatsInfos send;
    private StatsInfos apply;
    private long captureLatency = 0;
    private long averageCaptureLatency = 0;
    /**
     * Kept as text rather than a number, and defaults to "0".
     */
    private String statisticEstimationWindow = "0";
}
