package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Status and counters of one Cloud Applier pipeline. Equal when pipeline, status and every
 * counter are equal.
 */
@Data
@NoArgsConstructor
public class CDWHStatsAndStatusInfo implements Serializable {

    private static final long serialVersionUID = -5943722213852697300L;
    private String userPipelineName;
    private CDWHPipelineStatus status;
    private CDWHStatsInfo stats;
}
