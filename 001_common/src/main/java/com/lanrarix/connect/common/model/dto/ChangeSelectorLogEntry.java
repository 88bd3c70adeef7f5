/*
 * A response payload carrying one log line's timestamp, severity and description, all as text.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of a change selector log.
 */
@Data
@NoArgsConstructor
public class ChangeSelectorLogEntry implements ResponsePayLoad {

    private static final long serialVersionUID = -3091797375670144705L;
    private String timestamp;
    private String severity;
    private String description;
}
