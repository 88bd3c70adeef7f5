/*
 * Wraps a list of change selector log entries so they can be returned together as one response
 * payload.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ChangeSelectorLogEntryList implements ResponsePayLoad{
	
	private static final long serialVersionUID = -2048244665047071284L;
	
	private List<ChangeSelectorLogEntry> logEntries;

}
