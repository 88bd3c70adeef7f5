/*
 * Wraps help content of any type as a response payload; Lombok supplies accessors and both
 * constructors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HelpResponsePayLoad implements ResponsePayLoad {

	private static final long serialVersionUID = -1785430305420019033L;
	private Object help;

}
