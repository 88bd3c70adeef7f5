/*
 * Serializable status snapshot of one data flow: per-component StatusEnum values, stats, backlog,
 * and runtime server and table mapping lists; Lombok @Data generates accessors, equals, hashCode
 * and toString.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DataFlowStatus implements Serializable {

	private static final long serialVersionUID = 951311974548367223L;
	
	private String name;
	private DataFlowTypeEnum dataFlowType;
	/**
	 * For this boolean, Lombok generates the accessors isCopyPhase() and setCopyPhase(...).
	 */
	private boolean isCopyPhase;
	private StatusEnum overallStatus;
	private StatusEnum captureStatus;
	private StatusEnum replicationStatus;
	private StatusEnum runtimeServerStatus;
	private StatusEnum logReaderStatus;
	private Stats stats;
	private BacklogRowsStatus backlogRows;
	private List<RuntimeServerStatus> runtimeServers;
	private List<TableMappingStatus> tableMappings;
}
