/*
 * Serializable bean carrying a single logging level string, which Lombok lets callers build empty
 * or with the level set.
 */
package com.lanrarix.connect.common.model.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppLoggingInfo implements Serializable{
	
	private static final long serialVersionUID = 2946553406492585446L;
	
	private String level;
	
}
