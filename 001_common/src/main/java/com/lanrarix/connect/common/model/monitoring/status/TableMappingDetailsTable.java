/*
 * Identifies one table of a mapping by catalog, schema and table name; two instances are equal
 * only when all three are equal.
 */
package com.lanrarix.connect.common.model.monitoring.status;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TableMappingDetailsTable implements Serializable {

    private static final long serialVersionUID = 6029718241297022474L;
    private String catalog;
    private String schema;
    private String table;
}
