/*
 * Decodes the text protocol of connector requests into Java objects. Values are separated by "~"
 * and sections by "#", with counts and length prefixes marking entries, and names and parameter
 * values passed through DataUtility.decodeBase64. For an initialize request,
 * prepareAttributesfromRequest fans out to the section parsers and fills the caller's lists, map
 * and buffer. extractLayoutFromRequest builds the FieldLayout that parseDataBulk later reads from
 * the request to turn a write buffer into records taken from caller-supplied pools. The remaining
 * methods each pull a single value, such as a path, close status or object name, and no state is
 * kept between calls.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.connector.DataType;
import com.melrotra.dmx.connector.Encoding;
import com.melrotra.dmx.connector.FieldProperties;
import com.melrotra.dmx.connector.Record;
import com.melrotra.dmx.dataengine.IRequest;
import com.melrotra.dmx.dataengine.impl.DataEngineFieldImpl;
import com.melrotra.dmx.dataengine.impl.DataEngineRecordImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RequestFormatter {

	private static final Logger logger = LogManager.getLogger(RequestFormatter.class);

	/**
	 * Parse the input parameter received in Initialize Transformation request
	 * @param irequest
	 * @return
	 * @throws DataEngineError 
	 */
	public static Map<String, String> prepareInputMap(IRequest irequest) throws DataEngineError{
		HashMap<String, String> inputParams =new HashMap<String, String>();
		String inputValues=DataUtility.toString(irequest.getBuffer());
		// The buffer splits into at most three parts: index 1 holds the entry count and index 2
		// the entries. Each entry is its decimal length, a "~", the text and one separator char,
		// and any "~" inside index 2 is left intact.
		String[] connectionParamArray = inputValues.split("~", 3);
		// Fewer than three parts yields null rather than an empty map, so callers must check for
		// null.
		if(connectionParamArray!=null && connectionParamArray.length >2){
		String data = connectionParamArray[2];
		String[] parameters;
		int recordLength=connectionParamArray[2].length();
		int columnIndex=0;
		int noOfRecords=0;
		
		
		// Stops at the declared count or when the data runs out, whichever comes first; the count
		// is parsed again on every pass.
		while(columnIndex<recordLength && noOfRecords < Integer.parseInt(connectionParamArray[1])){
			int columnLen = Integer.parseInt(data.split("~",2)[0]);
			String columLength=String.valueOf(columnLen);
			int colLength=0;
			if(!columLength.isEmpty())
			       colLength=columLength.length();
			// Worked example: for data "5~a=Zm8~..." at columnIndex 0, columnLen is 5 and
			// colLength 1, so substring(2, 7) yields "a=Zm8".
			String connectionParam = connectionParamArray[2].substring(columnIndex + colLength +1, columnIndex + columnLen+ colLength +1);
			parameters = connectionParam.split("=", 2);
			// Entries rejected by DataValidator.validateParameters are skipped but still counted
			// toward the declared number.
			if (DataValidator.validateParameters(parameters)) {
				String keyParam = DataUtility.trimSpace(parameters[0]); // trim
																		// spaces
				String valueParam = DataUtility.trimSpace(parameters[1]);
				// Only the value is decoded; the key stays as trimmed text, and a repeated key
				// overwrites the earlier value.
				valueParam = DataUtility.decodeBase64(valueParam);
				inputParams.put(keyParam,valueParam);
				
			}
			// Moves past the length digits, the "~", the text and one trailing separator: in the
			// example 0+5+1+2 = 8.
			columnIndex=columnIndex + columnLen + columLength.length()+2;
			// data always holds the remainder from columnIndex, so the next length prefix is read
			// from its start.
			data=connectionParamArray[2].substring(columnIndex,recordLength);
			noOfRecords++;
		}
		return inputParams;
		}else{
			return null;
		}
	}
	
	/**
	 * Parse the layout received in Initialize 
	 * @param requestInput
	 * @param fieldNames
	 * @param matchedColumnNames
	 * @param notmatchedColumnNames
	 * @param matchConditionColumnNames
	 * @param parameters
	 * @param ioMode
	 * @throws DataEngineError
	 */
	public static void prepareAttributesfromRequest(String requestInput, List<String> fieldNames,List<String> matchedColumnNames,List<String> notmatchedColumnNames,List<String> matchConditionColumnNames,Map<String, String> parameters,StringBuffer ioMode) throws DataEngineError{
		if(requestInput != null){
			// Six "#" sections are expected in fixed order: field names, matched, not matched and
			// match condition columns, then parameters and IO mode.
			String[] requestAttributes = requestInput.split("#");				
			try{
			// Each call appends into the caller's collection, so sections parsed before a failure
			// keep their results.
			getFieldNamesfromRequestAttribute(requestAttributes[0],fieldNames);
			getFieldNamesfromRequestAttribute(requestAttributes[1],matchedColumnNames);
			getFieldNamesfromRequestAttribute(requestAttributes[2], notmatchedColumnNames);
			getFieldNamesfromRequestAttribute(requestAttributes[3], matchConditionColumnNames);
			extractParameterMetadataFromRequest(requestAttributes[4], parameters);
			extractIOModeFromRequest(requestAttributes[5], ioMode);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
				fieldNames.clear();
			}
		}
	
	}
	/**
	 * Extract layout from Initialize Transformation Request 
	 * @param requestInput
	 * @return
	 * @throws DataEngineError
	 */
	public static FieldLayout extractLayoutFromRequest(String requestInput) throws DataEngineError{
		// For null input an empty layout is returned, and its requested field list is never set.
		FieldLayout fieldLayout =new FieldLayout();
		if(requestInput!=null){
			logger.debug("Extracting layout from: " + requestInput);

			List<FieldProperties> fieldProperties =new ArrayList<FieldProperties>();
			String[] requestAttributes = requestInput.split("#");	
			
			
			// Only the first "#" section is used; index 1 is the field count and index 2 the field
			// descriptors.
			String[] headerAndLayoutArray = requestAttributes[0].split("~", 3);
			String layoutArrayString = headerAndLayoutArray[2];
			

			
			for (int recNumber = 0; recNumber < Integer.parseInt(headerAndLayoutArray[1]); recNumber++) {
				// Each descriptor is six "~"-separated values plus the unsplit rest in index 6:
				// encoded name, DataType ordinal, an integer, a flag read as true when nonzero,
				// Encoding ordinal, and a string passed on unchanged.
				String[] fieldPropertiesArray =layoutArrayString.split("~", 7);
				boolean isVariableLength=(false);
				
				// Ordinals index DataType.values() and Encoding.values() directly, so their order
				// must match the sender's numbering.
				DataType dataType = DataType.values() [Integer.parseInt(fieldPropertiesArray[1])];
				
				fieldProperties.add(new FieldProperties(DataUtility.decodeBase64(fieldPropertiesArray[0]),
						dataType, Integer.parseInt(fieldPropertiesArray[2]),Integer.parseInt(fieldPropertiesArray[3])!=0,
						Encoding.values()[Integer.parseInt(fieldPropertiesArray[4])], fieldPropertiesArray [5], "", "", isVariableLength));			
				
				// The unsplit rest becomes the input of the next iteration.
				layoutArrayString = fieldPropertiesArray[6];
			}
			List<RequestedFields> requestedFieldsList = new ArrayList<RequestedFields>();
				// Only the properties are set on each RequestedFields; its field type is not
				// assigned here.
				for (FieldProperties property : fieldProperties) {
				  
	                 RequestedFields requestedField = new RequestedFields();
	                 requestedField.setFldproperties(property);
	                 requestedFieldsList.add(requestedField);

				}
				fieldLayout.setReqFld(requestedFieldsList);

		
		}
		logger.debug("Layout extracted OK" );
		return fieldLayout;
	}
	/**
	 * Parse parameters received in initialize request
	 * @param requestAttribute
	 * @param parameterKeyValueList
	 * @throws DataEngineError
	 */
	private static void extractParameterMetadataFromRequest(String requestAttribute,
			Map<String, String> parameterKeyValueList) throws DataEngineError {

		
		if(requestAttribute != null){
			// Index 1 is the entry count and index 2 the entries; each entry splits into a leading
			// value, a key=value pair and the rest.
			String[] parameterArray =requestAttribute.split("~", 3);
			
			String parameterArrayString = parameterArray[2];
			
		for (int recNumber = 0; recNumber < Integer.parseInt(parameterArray[1]); recNumber++) {
			
				String []keyValueArray=parameterArrayString.split("~", 3);

				// Splits on the first "=" only, so a value may itself contain "="; entries without
				// "=" are skipped but still counted.
				int firstSplit = keyValueArray[1].indexOf("=");
				if(firstSplit >= 0){
					
					String keyParam =  keyValueArray[1].substring(0, firstSplit);
					String valueParam = keyValueArray[1].substring(firstSplit + 1, keyValueArray[1].length());
					// The key is kept untrimmed, and a later duplicate key replaces the earlier
					// value.
					valueParam = DataUtility.decodeBase64(valueParam);
					parameterKeyValueList.put(keyParam, valueParam);
					
				}
					
				parameterArrayString = keyValueArray[2];
			}
		
			}		
	}/**
	 * Parse IO Mode received in initialize transformation
	 * @param requestAttribute
	 * @param ioMode
	 * @throws DataEngineError
	 */
	private static void extractIOModeFromRequest(String requestAttribute,
			StringBuffer ioMode) throws DataEngineError {
		String[] ioModeArray;
		String ioModeArrayArrayString="";
		if(requestAttribute != null){
			// Same header shape as the parameter section, but only the first entry is read, and
			// its text after "=" is used undecoded.
			ioModeArray=requestAttribute.split("~", 3);
			ioModeArrayArrayString=ioModeArray[2];
			String []keyValueArray=ioModeArrayArrayString.split("~", 3);

				String[] keyValuePair = keyValueArray[1].split("=", 2);
				// Appends rather than replaces, so any text already in ioMode stays in front.
				ioMode.append(keyValuePair[1]);
						
			}
		
					
		}
	
	
	
	
	/**
	 * Bulk data parsing for Write Data Request
	 * @param request
	 * @param fieldObjects
	 * @param recordObjects
	 * @return
	 * @throws DataEngineError
	 */
	public static List<Record> parseDataBulk(IRequest request,List<DataEngineFieldImpl> fieldObjects,List<DataEngineRecordImpl> recordObjects) throws DataEngineError
	{
		
		byte [] dataBuffer =request.getBuffer();
		List<Record> recordList=new ArrayList<Record>();
		// The field layout must already be attached to the request, as built by
		// extractLayoutFromRequest.
		List<RequestedFields> fldLayout= request.getFieldLayout().getReqFld();
		WriteDataParser writeData=new WriteDataParser();
		TableRecordPool tableRecordPool=new TableRecordPool();
		DataEngineFieldImpl fld=null;
		int fldPoolIndex=0;
		logger.debug("Data Length" + dataBuffer.length);
		// The record count comes from WriteDataParser and bounds the outer loop.
		int noOfRecords=writeData.findNoOfRecords(dataBuffer);
		DataEngineRecordImpl individualRecord=null;
		for (int recordIndex = 0; recordIndex <noOfRecords; recordIndex++) {
			// The FDW indicator is read again for every record; when set, every field is read as
			// variable length whatever its declared type.
			boolean isFixedHaveFDW=writeData.getFDWIndicator(dataBuffer);
			 // Records and fields come from the caller-supplied pools through TableRecordPool
			 // instead of being created per call.
			 individualRecord=tableRecordPool.getRecord(recordObjects,recordIndex);
			for(RequestedFields reqFld : fldLayout)
			 {
		        FieldType fldType=reqFld.getFldType();
		        // fldPoolIndex runs across all records, so with 3 layout fields the second field
		        // of record 2 uses pool slot 2*3+1 = 7.
		        DataEngineFieldImpl fieldImpl=tableRecordPool.getFieldObjects(fieldObjects,fldPoolIndex);
		       
		        if(!isFixedHaveFDW){
				if ( fldType == FieldType.DMX_CONNECTOR_FIELD_TYPE_VARIABLE)
					{//Field Type is Variable
					   // The whole buffer is passed on every call, with no offset supplied from
					   // here.
					   fld=writeData.getVariableField(dataBuffer,fieldImpl);
					   individualRecord.add(fld);
		    		
		    		  
		    	    }
		    else if (fldType == FieldType.DMX_CONNECTOR_FIELD_TYPE_FIXED)
		    	    {//Field Type is Fixed
		    		    DataType dataType=reqFld.getFldproperties().getDataType();
		    		fld=writeData.getFixedField(dataBuffer,dataType,fieldImpl);
		    	    individualRecord.add(fld);	  
		    		  
		    	    }
		        }else{
	               fld=writeData.getVariableField(dataBuffer,fieldImpl);
		   		    					   
	            individualRecord.add(fld);
	        }
		        // Advanced for every layout field, including one of another type that added
		        // nothing to the record.
		        fldPoolIndex++;
	         }
			
			recordList.add(individualRecord);
						
		}
		return recordList;
	}
	
	
	
	 /**
	 * Get the jar file path for DataEngine Version
	 * @param requestBuffer
	 * @return
	 */
		public static String getConnectorPathforVersion(byte [] requestBuffer){
			String dataEngineName="DataEngine.jar";
			String stubPath=null;
			// A null buffer yields null.
			if(requestBuffer!=null){
				String jarName=DataUtility.toString(requestBuffer);
				int dataEngineindex=jarName.indexOf(dataEngineName);
				// Returns the text after "DataEngine.jar" and one separator char:
				// "lib/DataEngine.jar stub" gives substring(19), which is "stub".
				stubPath=jarName.substring(dataEngineindex+dataEngineName.length()+1);
				if(!stubPath.isEmpty()){
				stubPath=stubPath.trim();
			}
			}
			
			return stubPath;
		}
		
		
		/**
		 * Get the jar file path
		 * @param requestBuffer
		 * @return
		 */
		public static String getConnectorPath(byte [] requestBuffer){
			String jarPath=null;
			if(requestBuffer!=null){
				jarPath=DataUtility.toString(requestBuffer);
			if(jarPath!=null ){
				// Trims and turns backslashes into forward slashes, so " C:\lib\a.jar" becomes
				// "C:/lib/a.jar".
				jarPath=jarPath.trim();
				jarPath = jarPath.replace("\\", "/");
			}
			}
			
			return jarPath;
		}
	
	/**
	 * Extract the Stub Status from CloseStub Request
	 * @param requestInput
	 * @return
	 * @throws DataEngineError
	 */
	public static boolean extractCloseStatusFromRequest(String requestInput) throws DataEngineError {
		String[] requestAttributes;
		String[] closeStatusArray;
		CloseStatus closeStatus;
		// Starts true, so null input or any status other than the two handled cases counts as
		// success.
		boolean isSuccessful = true;
		if (requestInput != null) {
			requestAttributes = requestInput.split("#");
			String infoDataToSplit = requestAttributes[0];
			// Index 2 of the first "#" section holds the status text given to CloseStatus.get.
			closeStatusArray = infoDataToSplit.split("~", 3);
			closeStatus = CloseStatus.get(closeStatusArray[2]);
			if (closeStatus != null) switch (closeStatus) {
			
				case DMX_CONNECTOR_CLOSE_STATUS_FAILURE:
					isSuccessful = false;
					break;
				case DMX_CONNECTOR_CLOSE_STATUS_SUCCESS:
					isSuccessful = true;
					break;
				default:
					break;

			}

		}
		return isSuccessful;

	}
	
	/**
	 * Extract Object name from List Object Request
	 * @param requestInput
	 * @return
	 * @throws DataEngineError
	 */
	public static String extractObjectNameForListObjectRequest(String requestInput) throws DataEngineError {
		String[] requestAttributes;
		String[] listObjectArray;
		// Null input returns an empty string.
		String objectName="";
		if (requestInput != null) {
			requestAttributes = requestInput.split("#");
			String infoDataToSplit = requestAttributes[0];
			listObjectArray = infoDataToSplit.split("~", 2);
			// The leading number is the name length: "4~abcdXYZ" yields "abcd".
			int objectNameLength=Integer.parseInt(listObjectArray[0]);
			objectName=listObjectArray[1].substring(0, objectNameLength);
		}
		return objectName;
	}
	
	/**
	 * Parse field names in Initialize Transformation
	 * @param requestAttribute
	 * @param fieldNames
	 * @throws DataEngineError
	 */
	public static void getFieldNamesfromRequestAttribute(String requestAttribute,List<String> fieldNames) throws DataEngineError{
		if(requestAttribute != null){
			
			// Uses the same count and length-prefixed layout as prepareInputMap, but each entry is
			// a whole encoded name rather than a key=value pair.
			String[] filedNameArray =requestAttribute.split("~", 3);
			String data = filedNameArray[2];
			int recordLength=filedNameArray[2].length();
			int columnIndex=0;
			int NoOfRec=0;
			while(columnIndex<recordLength  && NoOfRec < Integer.parseInt(filedNameArray[1])){
				int columnLen = Integer.parseInt(data.split("~",2)[0]);
				String columnLength=String.valueOf(columnLen);
				int fldLength=columnLength.length();
				String fieldParam = filedNameArray[2].substring(columnIndex + fldLength +1, columnIndex + columnLen+ fldLength +1);
				// Moves past the length digits, the "~", the name and one separator before the
				// next entry.
				columnIndex=columnIndex + columnLen + fldLength+2;
				data=filedNameArray[2].substring(columnIndex,recordLength);
				fieldParam = DataUtility.decodeBase64(fieldParam);
				// Names are appended in request order, after anything already in the list.
				fieldNames.add(fieldParam);
				NoOfRec++;
			}		
			}		
	}

}
