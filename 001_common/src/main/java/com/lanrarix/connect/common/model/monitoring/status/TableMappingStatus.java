package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The table mappings from one source data connection to one target data connection.
 */
@Data
@NoArgsConstructor
public class TableMappingStatus implements Serializable {

    private static final long serialVersionUID = -7561315818300226726L;
    private TableMappingStatusDataConnection source;
    private TableMappingStatusDataConnection target;
    private List<TableMappingDetails> mappingDetails;
}
