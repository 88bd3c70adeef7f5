/*
 * Holds a list of SRCreateSchemaMessage objects that Jackson builds from JSON text, instead of
 * from fetched result rows.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import omnienterprise.metadata.model.SRCreateSchemaMessage;

public class SRSchemaFetchProcessor extends FetchProcessor {
	private ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Null until processSRCreateSchemaResponse or the setter assigns it.
     */
    private List<SRCreateSchemaMessage> srCreateSchemaMessageList;

    public List<SRCreateSchemaMessage> getSRCreateSchemaMessageList() {
    	return srCreateSchemaMessageList;
    }
    
    public void setSRCreateSchemaMessageList(List<SRCreateSchemaMessage> srCreateSchemaMessageList) {
    	this.srCreateSchemaMessageList = srCreateSchemaMessageList;
    }
    
    public void processSRCreateSchemaResponse(String srCreateSchemaResponseText) throws JsonProcessingException {
		// The TypeReference keeps the list's element type at runtime, so Jackson builds
		// SRCreateSchemaMessage items; the text must be a JSON array. If reading throws, the
		// stored list stays as it was.
		List<SRCreateSchemaMessage> srCreateSchemaMessageList = objectMapper.readValue(srCreateSchemaResponseText, new TypeReference<List<SRCreateSchemaMessage>>(){});
		setSRCreateSchemaMessageList(srCreateSchemaMessageList);
    }
}
