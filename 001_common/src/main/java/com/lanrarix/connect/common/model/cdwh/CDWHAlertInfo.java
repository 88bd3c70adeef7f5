/*
 * Holds one pipeline alert as a serializable value; Lombok generates accessors, equality and both
 * an empty and an all-fields constructor.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CDWHAlertInfo implements Serializable {

	private static final long serialVersionUID = 5804169374134717986L;
	private String userPipelineName;
	private CDWHAlertLevel alertLevel;
	private String alertMessage;
	/**
	 * Kept as plain text, so no time format is enforced here.
	 */
	private String alertTime;
	
}
