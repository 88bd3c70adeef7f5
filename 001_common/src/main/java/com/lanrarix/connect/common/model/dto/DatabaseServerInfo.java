/*
 * Carries three server properties as a response payload; Lombok generates accessors, equals,
 * hashCode, toString and both constructors.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DatabaseServerInfo holds the information of a database server.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DatabaseServerInfo implements ResponsePayLoad {

	private static final long serialVersionUID = -7559796145782029751L;
	
	private String serverVersion;
    private String serverDriver;
    /**
     * An Integer rather than int, so it can hold null, which is what the no-args constructor
     * leaves here.
     */
    private Integer serverMaxStatements;

}
