/*
 * Error for when Kafka cannot be reached, built from a message and optionally the underlying
 * cause.
 */
package com.lanrarix.connect.hub.agent.exceptions;

import com.lanrarix.connect.common.exceptions.CommonRuntimeException;

import lombok.NonNull;

public class KafkaUnreachableException extends CommonRuntimeException {

    public KafkaUnreachableException(@NonNull final String message, @NonNull final Throwable cause) {
        super(message, cause);
    }

    public KafkaUnreachableException(@NonNull final String message) {
        super(message);
    }
}
