package com.lanrarix.saas.auth.client;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Error answer of the sign-in service, e.g. {"error": "access_denied", "error_description": "..."}.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ErrorTokenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String error;

	private String error_description;
}
