/*
 * Wraps a list of pipelines in one serializable object; the list stays null until set.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * List of CDWH Pipelines
 * 
 *
 *
 */
@Data
public class CDWHPipelineList implements Serializable {

	private static final long serialVersionUID = 4788608406737216666L;

	private List<CDWHPipeline> pipelineList;
}
