/*
 * Maps JSON reply text to metadata results, a results list or a string list, using one shared
 * ObjectMapper that Jackson allows many threads to use once it is configured. Each method turns a
 * JsonProcessingException into a ClipCmdException whose text holds the exception and its message;
 * the original exception is not attached as the cause.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import omnienterprise.metadata.model.FileMetadataResults;
import omnienterprise.metadata.model.FileMetadataResultsList;
import omnienterprise.util.JSONStringList;

public final class FileMetadataResponseParser {

  private static final ObjectMapper objectMapper = new ObjectMapper();
  
  /**
   * Private, so the class is used only through its static methods.
   */
  private FileMetadataResponseParser() {}
  
  public static FileMetadataResultsList parseResultsList(String response) throws ClipCmdException {
    
    FileMetadataResultsList resultsObj = null;
    
    try {
      resultsObj = objectMapper.readValue(response, FileMetadataResultsList.class);
    } catch ( JsonProcessingException e ) {
      String msg = String.format("Failed to deserialize JSON response into metadata results object. Error: %s; Message: %s", e, e.getMessage());
      throw new ClipCmdException(msg);
    }
    
    return resultsObj;
  }
  
  public static FileMetadataResults parseResults(String response) throws ClipCmdException {
    
    FileMetadataResults resultsObj = null;
    
    try {
      resultsObj = objectMapper.readValue(response, FileMetadataResults.class);
    } catch ( JsonProcessingException e ) {
      String msg = String.format("Failed to deserialize JSON response into metadata results object. Error: %s; Message: %s", e, e.getMessage());
      throw new ClipCmdException(msg);
    }
    
    return resultsObj;
  }
  
  /**
   * Serves the temporary directory listing reply. Only JSON processing errors are wrapped; other
   * runtime exceptions pass through unchanged.
   */
  public static JSONStringList parseJSONStringList(String response) throws ClipCmdException {

    JSONStringList jsonStringList = null;
    
    try {
      jsonStringList = objectMapper.readValue(response, JSONStringList.class);
    } catch ( JsonProcessingException e ) {
      String msg = String.format("Failed to deserialize JSONStringList. Error: %s; Message: %s", e, e.getMessage());
      throw new ClipCmdException(msg);
    }
    
    return jsonStringList;
  }
}
