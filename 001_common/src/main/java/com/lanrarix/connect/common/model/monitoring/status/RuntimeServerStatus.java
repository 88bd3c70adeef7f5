/*
 * Serializable monitoring snapshot of a named server, holding its transition state, a change flag,
 * overall, replication and log reader statuses, throughput stats and data connection statuses.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RuntimeServerStatus implements Serializable {
    private static final long serialVersionUID = -1804945472945614726L;
    private String name;
    private StateEnum state;
    private boolean hasChange;
    private StatusEnum status;
    private StatusEnum replicationStatus;
    private StatusEnum logReaderStatus;
    private Stats stats;
    private List<DataConnectionStatus> dataConnections;
}
