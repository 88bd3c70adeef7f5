/*
 * Subtype of CommonError with no members of its own; setStatusCode is inherited.
 */
package com.lanrarix.connect.common.exceptions;

public class RestError extends CommonError {

	private static final long serialVersionUID = -4744158230369301935L;

}
