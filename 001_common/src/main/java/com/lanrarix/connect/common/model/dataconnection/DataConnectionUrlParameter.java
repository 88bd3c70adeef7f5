/*
 * A serializable name and value pair; Lombok supplies accessors, equals, hashCode and both a
 * no-argument and an all-argument constructor.
 */
package com.lanrarix.connect.common.model.dataconnection;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A query parameter of a data connection URL.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DataConnectionUrlParameter implements Serializable {

    private static final long serialVersionUID = -4126447449018509903L;
    private String name;
    private String value;
}
