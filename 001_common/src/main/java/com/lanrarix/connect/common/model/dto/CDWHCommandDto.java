/*
 * Serializable request body naming a project and a pipeline, with Lombok accessors, constructors
 * and a Slf4j log field.
 */
package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * Jackson skips JSON fields not declared here instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Slf4j
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CDWHCommandDto implements Serializable {

  private static final long serialVersionUID = 4551490915726337707L;

  private String projectId;
  private String pipelineName;

}
