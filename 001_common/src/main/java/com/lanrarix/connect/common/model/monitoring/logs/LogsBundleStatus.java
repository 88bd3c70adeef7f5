package com.lanrarix.connect.common.model.monitoring.logs;

import com.lanrarix.connect.common.model.dto.LogMetadataList;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * State of a logs bundle: what it packages, where it is written, its size and how far packaging got.
 */
@Data
@NoArgsConstructor
public class LogsBundleStatus implements Serializable {

    private static final long serialVersionUID = -3628500538012883497L;
    private String id;
    private String processName;
    private String bundleName;
    private String description;
    private String author;
    private String projectId;
    private String projectName;
    private String agentId;
    private String agentName;
    private String location;
    private String details;
    private LogMetadataList logMetadataList;
    private long size;
    private LogsBundleStateEnum status;
}
