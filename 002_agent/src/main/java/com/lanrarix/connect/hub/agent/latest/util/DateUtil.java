package com.lanrarix.connect.hub.agent.latest.util;

import java.time.Instant;

/**
 * Time stamps of the agent messages.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The current time as an ISO-8601 instant in UTC.
     */
    public static String currentTime() {
        return Instant.now().toString();
    }
}
