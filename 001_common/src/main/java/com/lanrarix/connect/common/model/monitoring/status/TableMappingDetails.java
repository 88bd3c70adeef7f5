package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One mapped table pair and whether capture is enabled on its source.
 */
@Data
@NoArgsConstructor
public class TableMappingDetails implements Serializable {

    private static final long serialVersionUID = 4891386765580059730L;
    private TableMappingDetailsTable source;
    private TableMappingDetailsTable target;
    private TableCaptureStatusEnum captureStatus;
}
