package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * POJO corresponding to List of {@link TopicInfo} items
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class TopicInfoList implements ResponsePayLoad{
    private static final long serialVersionUID = -3433556686015879557L;

    /**
     * Lombok generates accessors; the list stays null after the no-arg constructor.
     */
    private List<TopicInfo> topics;
}
