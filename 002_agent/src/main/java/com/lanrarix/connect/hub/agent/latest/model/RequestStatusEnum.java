package com.lanrarix.connect.hub.agent.latest.model;

import lombok.Generated;

@Generated
public enum RequestStatusEnum {
    ACCEPTED,
    IN_PROGRESS,
    DECLINED,
    PUBLISH_ERROR,
    COMPLETED,
    ERROR
}
