/*
 * Wraps a list of catalog records so the collection can be returned as a single response payload.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CatalogInfoList implements ResponsePayLoad {
	private static final long serialVersionUID = 6018406671228277714L;
	private List<CatalogInfo> catalogs;

}
