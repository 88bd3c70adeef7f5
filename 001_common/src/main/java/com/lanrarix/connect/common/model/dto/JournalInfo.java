/*
 * Carries one journal name as a response payload; Lombok generates the accessors, equality and
 * both constructors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class JournalInfo implements ResponsePayLoad {

	private static final long serialVersionUID = 6143264041013043906L;
	private String journalName;
}
