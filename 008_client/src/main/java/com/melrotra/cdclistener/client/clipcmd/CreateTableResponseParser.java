/*
 * Decodes the reply text from Base64, builds a String with the platform default charset, and maps
 * the JSON to CreateTablesMessage. Jackson errors become ClipCmdException with the cause kept,
 * while invalid Base64 throws an IllegalArgumentException that is not wrapped.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Base64;

import omnienterprise.metadata.model.CreateTablesMessage;

final class CreateTableResponseParser {
  public static CreateTablesMessage parse(String stringObject) throws ClipCmdException {
    
    ObjectMapper mapper = new ObjectMapper();
    
    String obj = new String(Base64.getDecoder().decode(stringObject));
    CreateTablesMessage createTableMessage;
    try {
      createTableMessage = mapper.readValue(obj, CreateTablesMessage.class);
    } catch (IOException e) {
      throw new ClipCmdException(e.getMessage(),e);
    }
    return createTableMessage;
  }
}
