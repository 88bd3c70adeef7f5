package com.lanrarix.connect.common.model.project;

import java.io.Serializable;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A selected table and the names of its key columns.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TableAndKeys implements Serializable {

    private static final long serialVersionUID = -8425763037098422648L;
    private String tableName;
    private Set<String> keys;
}
