/*
 * Six extended option kinds: PREFIX, SUFFIX, GLOBAL, REGEX, REPLACE and IGNORE.
 */
package com.lanrarix.connect.common.model.project;

public enum ExtendedOptionsType {

	PREFIX,
	SUFFIX,
	GLOBAL,
	REGEX,
	REPLACE,
	IGNORE;	
	
}
