/*
 * Turns connector parameters given as a string map into Properties.
 */
package com.melrotra.dmx.connector.util;

import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {

	/**
	 * A null map gives empty Properties.
	 */
	public static Properties parametersToProperties(Map<String, String> parameters) {
		Properties properties = new Properties();
		if (parameters != null) {
			properties.putAll(parameters);
		}
		return properties;
	}
}
