/*
 * Serializable status of one data connection: its type, statistics, source and target flags, and
 * log reader statuses.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DataConnectionStatus implements Serializable {
    private static final long serialVersionUID = -7555577103926027119L;
    private String name;
    private DataConnectionTypeEnum connectionType;
    private Stats stats;
    /**
     * Lombok drops the "is" prefix for booleans, giving isSource() and setSource().
     */
    private boolean isSource;
    private boolean isTarget;
    private List<LogReaderStatus> logReaders;
}
