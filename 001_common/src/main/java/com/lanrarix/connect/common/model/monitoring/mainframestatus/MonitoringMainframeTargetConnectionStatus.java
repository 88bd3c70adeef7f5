/*
 * Serializable bean with one target's datastore, alias, applied row and byte totals, and insert,
 * update and delete counts. Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 
 * MonitoringMainframeTargetConnectionStatus Bean Class for Target Details
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MonitoringMainframeTargetConnectionStatus implements Serializable {
	private static final long serialVersionUID = -3644530436349310328L;
	private String datastore;
	private String alias;
	private long rowsApplied;
	private long bytesApplied;
	private long recordsInserted;
	private long recordsUpdated;
	private long recordsDeleted;
	/**
	 * Per-table breakdown; the all-args constructor takes it last, since Lombok follows field
	 * declaration order.
	 */
	private List<MonitoringMainframeTargetTableStatus> details;

}
