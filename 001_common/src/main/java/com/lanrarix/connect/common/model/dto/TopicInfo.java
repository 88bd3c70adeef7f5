package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TopicInfo implements ResponsePayLoad {

    private static final long serialVersionUID = 7100000000003436847L;
    private String topicName;
}
