/*
 * Carries the csName, csWarmStart, csReceiver and csSequence values together as one response
 * payload object.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ChangeSelectorInfo implements ResponsePayLoad {
	private static final long serialVersionUID = 7008235544101425112L;
	private String csName;
	/**
	 * This is a boxed Boolean, so it stays null until it is set.
	 */
	private Boolean csWarmStart;
	private String csReceiver;
	private String csSequence;

}
