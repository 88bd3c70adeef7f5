package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * POJO corresponding to List of {@link TableKeyInfo} items
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TableKeyInfoList implements ResponsePayLoad {
    private static final long serialVersionUID = 7591019825715330334L;

    /**
     * Lombok generates accessors; the list stays null after the no-arg constructor.
     */
    private List<TableKeyInfo> keys;
}
