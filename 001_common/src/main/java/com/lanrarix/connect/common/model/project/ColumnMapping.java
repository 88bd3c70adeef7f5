/*
 * Serializable Lombok bean pairing a source column with a target column, with their type strings,
 * a key flag, a copy-or-ignore action and an expression flag.
 */
package com.lanrarix.connect.common.model.project;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ColumnMapping implements Serializable {

    private static final long serialVersionUID = 2216932247596862721L;

    private String                  sourceColumnName;
    private String                  targetColumnName;
    private String					sourceColType;
    private String					targetColType;
    /**
     * Lombok names the accessors for this boolean isKey() and setKey(), not getIsKey().
     */
    private boolean					isKey;
    private ColumnMappingAction		action;
    private boolean 				isExpression;

}
