/*
 * Wraps a list of capture source records so the whole collection travels as one response payload
 * object.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CaptureSourceInfoList implements ResponsePayLoad {
	private static final long serialVersionUID = 8635481888814592058L;
	
	private List<CaptureSourceInfo> sources;

}
