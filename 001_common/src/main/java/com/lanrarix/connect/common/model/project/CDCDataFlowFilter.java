package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A row filter: the condition expression applied to the named table.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CDCDataFlowFilter implements Serializable {

    private static final long serialVersionUID = 3205653247717911312L;
    private String table;
    private String expression;

    public CDCDataFlowFilter(CDCDataFlowFilter filter) {
        this(filter.getTable(), filter.getExpression());
    }
}
