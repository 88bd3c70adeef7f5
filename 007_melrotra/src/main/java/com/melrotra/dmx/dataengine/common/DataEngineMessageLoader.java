/*
 * Lazily creates one shared loader, guarded by the synchronized getSingleInstance, whose field
 * initializer loads the DataEngineMessage bundle. getMessage looks keys up in that bundle and
 * throws MissingResourceException for a key it lacks.
 */
package com.melrotra.dmx.dataengine.common;

import java.io.IOException;
import java.util.ResourceBundle;

class DataEngineMessageLoader {
	private static DataEngineMessageLoader singleInstance = null;
		
	private ResourceBundle propFileLoc = ResourceBundle.getBundle(DataConstants.DATA_ENGINE_MESSAGE);

	private DataEngineMessageLoader() throws IOException {
	}
	
	public synchronized static DataEngineMessageLoader getSingleInstance() throws IOException {
        if (null == singleInstance) { 
            singleInstance = new DataEngineMessageLoader();
        }
        return singleInstance; 
    } 
	public String getMessage(String key) {
		return propFileLoc.getString(key);
	}
}
