package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Outcome of an operation (start, stop, delete queue) on one Cloud Applier pipeline.
 */
@Data
@NoArgsConstructor
public class CDWHPipelineOperationStatusInfo implements Serializable {

    private static final long serialVersionUID = 1952622651856132950L;
    private String userPipelineName;
    private CDWHPipelineOperationStatus status;
    private String message;
}
