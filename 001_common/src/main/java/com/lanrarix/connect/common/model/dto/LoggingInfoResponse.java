package com.lanrarix.connect.common.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The logging settings in force, as a response payload.
 */
@Data
@NoArgsConstructor
public class LoggingInfoResponse implements ResponsePayLoad {

    private static final long serialVersionUID = 2588683530459422186L;
    private EngineAppLoggingInfo engine;
}
