/*
 * Wraps a list of ColumnInfo entries as a response payload; Lombok generates accessors, value
 * equality, toString and both constructors.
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
@NoArgsConstructor
@AllArgsConstructor
public class ColumnInfoList implements ResponsePayLoad {

    private static final long serialVersionUID = 6550203230048094981L;

    /**
     * Stays null after the no-argument constructor until it is set.
     */
    private List<ColumnInfo> columns;
}
