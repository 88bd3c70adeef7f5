/*
 * Static checks and key translation for connector requests. isValidRequestParameters and
 * validateParameters check input before work starts. They report through a caller-supplied message
 * list or a boolean. The has* helpers test which parts of a request are attached.
 * validateProperties and validateParameterMetadata translate between underscore keys such as
 * _HOSTNAME and dotted dmx.connector.* names, in opposite directions, so the two mappings must be
 * kept in step when a key is added.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.connector.ParameterMetadata;
import com.melrotra.dmx.dataengine.IRequest;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataValidator {
	
	static final Logger logger = LogManager.getLogger(DataValidator.class);
	
	/**
	 * Returns false and appends the DC-101 error to messages when the request is null or its
	 * buffer is null or zero length; otherwise it leaves messages untouched and returns true.
	 * messages must be non-null on the failure path.
	 */
	public static boolean isValidRequestParameters(IRequest irequest,List<ConnectorMessage> messages) {
		boolean isValid = true;
		if ((irequest == null) || (irequest.getBuffer() == null || irequest.getBuffer().length == 0)) {
			DataUtility.addErrorMessageFromFile("DC-101",messages);
			isValid =  false;
		}
		return isValid;
    }

    /**
     * The has* checks dereference irequest directly, so a null request throws NullPointerException
     * rather than returning false.
     */
    public static boolean hasConnection(IRequest irequest) {
        return irequest.getDmxConnection() != null;
    }

    
    public static boolean hasInputChannel(IRequest irequest) {
        return irequest.getInputChannel() != null;
    }

    public static boolean hasOutputChannel(IRequest irequest) {
        return irequest.getOutputChannel() != null;
    }

    /**
     * Checks only that the key is present, so a _DATASOURCENAME entry mapped to null or an empty
     * string still counts; a null map returns false.
     */
    public static boolean hadDataSource(Map<String, String> inputParams){
    	if(null == inputParams){
    		return false;
    	}
        return inputParams.containsKey("_DATASOURCENAME");
    }
    
    /**
     * Needs at least two entries, and only the first two are examined; each must be non-null and
     * not blank after trim. Example: {"a", "  "} gives false, while {"a", "b", null} gives true.
     */
    public static boolean validateParameters(String[] parameters){
    	
    	if(parameters == null || parameters.length <= 1){
    		return false;
    	}
    	
    	boolean result1 = parameters[0] == null || parameters[0].trim().isEmpty() ? false : true;
		boolean result2 = parameters[1] == null || parameters[1].trim().isEmpty() ? false : true;
		return result1 && result2; 
    }
    
    /**
     * Copies each underscore key present into its dotted dmx.connector name, overwriting any
     * existing dotted value. The underscore entries stay, and a key absent from the input leaves
     * its dotted counterpart unchanged. Properties rejects null values, so a key found by
     * containsKey always has a value to copy.
     */
    public static void validateProperties(Properties properties){
    	
    	if(properties.containsKey("_HOSTNAME"))
    			properties.put("dmx.connector.hostname",properties.get("_HOSTNAME"));
    	if(properties.containsKey("_USERNAME"))
    		properties.put("dmx.connector.username",properties.get("_USERNAME"));
		if(properties.containsKey("_PASSWORD"))
			properties.put("dmx.connector.password",properties.get("_PASSWORD"));
		if(properties.containsKey("_STREAM"))
			properties.put("dmx.connector.stream",properties.get("_STREAM"));
		if(properties.containsKey("_DISPOSITION"))
			properties.put("dmx.connector.disposition",properties.get("_DISPOSITION"));
		if(properties.containsKey("_AUTHENTICATION"))
			properties.put("dmx.connector.authentication",properties.get("_AUTHENTICATION"));
		if(properties.containsKey("_PROXY"))
			properties.put("dmx.connector.proxy",properties.get("_PROXY"));
		if(properties.containsKey("_DRIVERNAME"))
			properties.put("dmx.connector.driver.name",properties.get("_DRIVERNAME"));
		if(properties.containsKey("_DATA_SOURCE_TYPE"))
			properties.put("dmx.connector.datasource.type",properties.get("_DATA_SOURCE_TYPE"));
		if(properties.containsKey("_DATASOURCENAME"))
			properties.put("dmx.connector.datasource.name",properties.get("_DATASOURCENAME"));
		if(properties.containsKey("_PRIVATEKEY"))
			properties.put("dmx.connector.dmxcdc.private.key.path",properties.get("_PRIVATEKEY"));
		if(properties.containsKey("_VERIFY"))
			properties.put("dmx.connector.verify.connection",properties.get("_VERIFY"));
    }

    /**
     * Renames keywords in place, the inverse of validateProperties: a dotted keyword becomes its
     * underscore form and any other keyword is left as is. A null keyword throws
     * NullPointerException at the first equals call.
     */
    public static void validateParameterMetadata(List<ParameterMetadata> parameterList){
    	
    	for(ParameterMetadata parameterMetadata : parameterList){
    		
    		if(parameterMetadata.getDtlKeyword().equals("dmx.connector.hostname"))
    			parameterMetadata.setDtlKeyword("_HOSTNAME");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.username")) 
    			parameterMetadata.setDtlKeyword("_USERNAME");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.password"))
    			parameterMetadata.setDtlKeyword("_PASSWORD");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.stream"))
    			parameterMetadata.setDtlKeyword("_STREAM");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.disposition"))
    			parameterMetadata.setDtlKeyword("_DISPOSITION");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.authentication"))
    			parameterMetadata.setDtlKeyword("_AUTHENTICATION");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.proxy"))
    			parameterMetadata.setDtlKeyword("_PROXY");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.driver.name"))
    			parameterMetadata.setDtlKeyword("_DRIVERNAME");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.datasource.type"))
    			parameterMetadata.setDtlKeyword("_DATA_SOURCE_TYPE");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.datasource.name"))
    			parameterMetadata.setDtlKeyword("_DATASOURCENAME");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.dmxcdc.private.key.path"))
    			parameterMetadata.setDtlKeyword("_PRIVATEKEY");
    		else if(parameterMetadata.getDtlKeyword().equals("dmx.connector.verify.connection"))
    			parameterMetadata.setDtlKeyword("_VERIFY");
    	}  
    }
}
