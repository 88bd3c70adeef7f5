/*
 * Wraps JournalInfo entries into one response payload; the no-argument constructor leaves the list
 * null.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class JournalInfoList implements ResponsePayLoad {

	private static final long serialVersionUID = 4073296912982294712L;
	private List<JournalInfo> journals;
}
