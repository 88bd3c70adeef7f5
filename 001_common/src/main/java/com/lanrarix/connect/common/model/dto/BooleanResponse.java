/*
 * Response payload wrapping one boolean; an instance made with the no-args constructor starts as
 * false, Java's default.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Data
@NoArgsConstructor
public class BooleanResponse implements ResponsePayLoad {

	private static final long serialVersionUID = 7012576079915401111L;

	private boolean value;
}
