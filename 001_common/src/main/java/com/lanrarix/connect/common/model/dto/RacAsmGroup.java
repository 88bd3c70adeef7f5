/*
 * Holds a single asmGroup name as a response payload, with Lombok-generated accessors, equality
 * and constructors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RacAsmGroup implements ResponsePayLoad{
	private static final long serialVersionUID = -2580431808105815927L;
	private String asmGroup;
}
