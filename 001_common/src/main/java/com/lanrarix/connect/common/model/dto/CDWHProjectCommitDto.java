/*
 * Carries a project's name, id and an encoded pipelines string. decodeAndExpandProjectString runs
 * that string through StringUtils.decodeAndExpand and reads the result as a CDWHPipelineList.
 */
package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.cdwh.CDWHPipelineList;
import com.lanrarix.connect.common.utils.StringUtils;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Slf4j
@JsonIgnoreProperties(ignoreUnknown = true)
public class CDWHProjectCommitDto {

	private static final long serialVersionUID = 5925767000841781173L;
	
	@JsonIgnore
    private ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private String projectName;
	private String projectId;
	private String pipelines;


	/**
	 * Returns null rather than throwing when the decoded text is not valid pipeline JSON, so
	 * callers must check for null.
	 */
	public CDWHPipelineList decodeAndExpandProjectString() throws IOException {

		String decodedValue = StringUtils.decodeAndExpand(pipelines);

		CDWHPipelineList pipelineList = null;
		try {
			 pipelineList = objectMapper.readValue(decodedValue, CDWHPipelineList.class);
		} catch (JsonProcessingException ex) {
			log.error("Unable to deserialize pipeline list");
			log.error(ex.getMessage());
		}
		return pipelineList;
	}

}
