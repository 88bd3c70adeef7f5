/*
 * Serializable status snapshot of a project, combining data flow statuses, per-server versions and
 * warehouse stats. setActionRequiredAll walks the nested runtime server, data connection and log
 * reader lists and resets each status in one pass.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import com.lanrarix.connect.common.model.cdwh.CDWHStatsAndStatusInfo;

import java.io.Serializable;
import java.time.Instant;
import java.util.List;

import lombok.Data;

@Data
public class ProjectStatus implements Serializable {

	private static final long serialVersionUID = 3646117892789271640L;
	
	private String projectId;
	private String agentId;
	private String name;
	private String currentEmailRuntimeServer;
	private ProjectChangeEnum changes;
	private long generationTimestamp;
	private List<DataFlowStatus> dataFlows;
	private List<ProjectVersion> versions;
	private List<CDWHStatsAndStatusInfo> cdwhStatsAndStatusInfos;


	/**
	 * Marks each data flow ACTION_REQUIRED and sets every nested status to UNKNOWN. dataFlows and
	 * each nested list must be non-null, or the loops throw NullPointerException.
	 */
	public void setActionRequiredAll() {
		// The timestamp is in epoch seconds, not milliseconds.
		this.generationTimestamp = Instant.now().getEpochSecond();
		for (DataFlowStatus dataFlowStatus : this.dataFlows) {
			dataFlowStatus.setOverallStatus(StatusEnum.ACTION_REQUIRED);
			dataFlowStatus.setCaptureStatus(StatusEnum.UNKNOWN);
			dataFlowStatus.setLogReaderStatus(StatusEnum.UNKNOWN);
			dataFlowStatus.setReplicationStatus(StatusEnum.UNKNOWN);
			dataFlowStatus.setRuntimeServerStatus(StatusEnum.UNKNOWN);
			for (RuntimeServerStatus runtimeServerStatus1 : dataFlowStatus.getRuntimeServers()) {
				runtimeServerStatus1.setStatus(StatusEnum.UNKNOWN);
				runtimeServerStatus1.setReplicationStatus(StatusEnum.UNKNOWN);
				runtimeServerStatus1.setLogReaderStatus(StatusEnum.UNKNOWN);
				for(DataConnectionStatus dataConnectionStatus : runtimeServerStatus1.getDataConnections()){
					for(LogReaderStatus logReaderStatus : dataConnectionStatus.getLogReaders()) {
						logReaderStatus.setStatus(StatusEnum.UNKNOWN);
					}
				}
			}
		}
	}

}
