/*
 * Adds one string, sqlDebug, to AppLoggingInfo; callSuper = true makes equals and hashCode also
 * compare the inherited fields.
 */
package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EngineAppLoggingInfo extends AppLoggingInfo {


	private static final long serialVersionUID = 5045474976444197201L;
	
	private String sqlDebug;

}
