package com.lanrarix.connect.common.model.dto;

import com.lanrarix.connect.common.model.monitoring.logs.LogsBundleStateEnum;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One log file: its name and size, and how packaging it went.
 */
@Data
@NoArgsConstructor
public class LogMetadataDetails implements ResponsePayLoad {

    private static final long serialVersionUID = -3163789665850253384L;
    private String fileName;
    private long fileSize;
    private String result;
    private LogsBundleStateEnum status;
}
