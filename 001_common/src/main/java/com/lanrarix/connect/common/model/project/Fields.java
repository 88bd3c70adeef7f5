/*
 * Serializable field description whose type is a single string, with a nullable flag that is false
 * unless set.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One field of a schema registry schema.
 */
@Data
@NoArgsConstructor
public class Fields implements Serializable {

    private static final long serialVersionUID = -2899030006129964630L;
    private String name;
    private String type;
    private boolean nullable;
}
