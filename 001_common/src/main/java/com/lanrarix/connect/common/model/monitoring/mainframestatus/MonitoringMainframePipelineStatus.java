/*
 * Monitoring model for one mainframe pipeline, read from JSON by Jackson; it nests a summary and
 * lists of source and target connection statuses.
 */
package com.lanrarix.connect.common.model.monitoring.mainframestatus;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.lanrarix.connect.common.utils.MonitoringMainframeStatusDeserializer;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Status of one mainframe pipeline: its state, its summary counters and its source and target
 * connections.
 */
@Data
@NoArgsConstructor
public class MonitoringMainframePipelineStatus implements Serializable {

    private static final long serialVersionUID = -4210510651926632891L;
    private String projectId;
    private String pipelineId;
    private String name;
    /**
     * Jackson reads this field through MonitoringMainframeStatusDeserializer instead of its
     * default enum matching, so which texts are accepted is decided there.
     */
    @JsonDeserialize(using = MonitoringMainframeStatusDeserializer.class)
    private MonitoringMainframeStatusEnum status;
    private MonitoringMainframePipelineSummary summary;
    private List<MonitoringMainframeSourceConnectionStatus> sources;
    private List<MonitoringMainframeTargetConnectionStatus> targets;
}
