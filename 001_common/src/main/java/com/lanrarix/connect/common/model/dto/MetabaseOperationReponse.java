/*
 * Carries an operation type and the text of its result as one response payload, with
 * Lombok-generated accessors and constructors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MetabaseOperationReponse implements ResponsePayLoad {
	private static final long serialVersionUID = 7070259793047946153L;
	private String operationType;
	private String operationResponse;
}
