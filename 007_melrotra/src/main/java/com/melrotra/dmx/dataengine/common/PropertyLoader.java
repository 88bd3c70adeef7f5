/*
 * Lazily creates one instance whose constructor loads the classpath resource /config.properties
 * into a static Properties shared by all callers. getValue is static and reads that table
 * directly, so it returns null for every key until getSingleInstance has run once. A missing
 * resource or a read error is swallowed and leaves the table empty. clone is refused.
 */
package com.melrotra.dmx.dataengine.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PropertyLoader {
    private static PropertyLoader singleInstance = null;
 	private static Properties prop = new  Properties();
 	private static final Logger logger = LogManager.getLogger(PropertyLoader.class);
 		 	
	private PropertyLoader() {
		try (InputStream input = getPropertyStreamPath()) {
			if (input !=null)
				     prop.load(input);
            } catch (IOException ex) {
        }
	}
	
	public static synchronized PropertyLoader getSingleInstance(){ 		
		if (null == singleInstance)
			     singleInstance = new PropertyLoader(); 		
		return singleInstance;
	}	 	

	/**
	 * A null key returns null without touching the table.
	 */
	public static String getValue(String key){
		String value = null;
		if(null != key)
		   value = prop.getProperty(key);	
		return value;		
	}	 	

	private  InputStream getPropertyStreamPath(){
            InputStream input = null;
            URL url = PropertyLoader.class.getResource("/config.properties");
            if(url!= null){
           try {
			 input = url.openStream();
			} catch (IOException e) {
			}  
         }
            return input;
    }
	
	@Override
	public Object clone()throws CloneNotSupportedException{
		throw new CloneNotSupportedException(); 
	}
}
