/*
 * Wraps a list of index rows as one response payload; the no-argument constructor leaves the list
 * null.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DatabaseIndexInfoList implements ResponsePayLoad {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -4332680974042250450L;

	private List<DatabaseIndexInfo> indexes;

}
