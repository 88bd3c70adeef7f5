package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to package the listed log files of a project into a bundle.
 */
@Data
@NoArgsConstructor
public class PackageLogsDto implements Serializable {

    private static final long serialVersionUID = -1950077421936805206L;
    private String projectId;
    private String projectName;
    private String agentId;
    private String agentName;
    private String bundleName;
    private String description;
    private String author;
    private LogMetadataList logMetadataList;
}
