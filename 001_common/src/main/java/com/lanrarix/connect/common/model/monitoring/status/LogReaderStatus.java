package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Status of a log reader process, with the journal receiver and sequence it reads at.
 */
@Data
@NoArgsConstructor
public class LogReaderStatus implements Serializable {

    private static final long serialVersionUID = -1917387021196612659L;
    private String name;
    private String journal;
    private String sequence;
    private StatusEnum status;
}
