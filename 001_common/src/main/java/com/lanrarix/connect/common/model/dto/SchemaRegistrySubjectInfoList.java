/*
 * Response payload wrapping a list of SchemaRegistrySubjectInfo entries, with Lombok accessors,
 * equality and empty or all-field constructors; the list starts null.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SchemaRegistrySubjectInfoList implements ResponsePayLoad {

	private static final long serialVersionUID = 6018406671228277714L;
	private List<SchemaRegistrySubjectInfo> subjects;

}
