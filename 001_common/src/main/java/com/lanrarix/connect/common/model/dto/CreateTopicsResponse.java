/*
 * Response payload wrapping a list of TopicMessage entries; Lombok generates accessors, list-based
 * equality, toString, and empty and all-field constructors.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class CreateTopicsResponse implements ResponsePayLoad {

    private static final long serialVersionUID = 1099558431264546972L;

    /**
     * Stays null after the no-argument constructor until it is set.
     */
    private List<TopicMessage> topicMessageList;
}
