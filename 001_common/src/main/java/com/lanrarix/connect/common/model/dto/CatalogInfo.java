/*
 * Wraps one catalog name as a response payload, built either empty or from the name.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CatalogInfo implements ResponsePayLoad {

    private static final long serialVersionUID = -399679295983134936L;
    private String catalog;
}
