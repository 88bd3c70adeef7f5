/*
 * Bundles what defines one pipeline as a serializable Lombok bean: project, version and user-given
 * name, its source, target, request and staging parts, and a list of target tables.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * CDWH pipeline specification
 *
 *
 */
@Data
public class CDWHPipeline implements Serializable {
	
	private static final long serialVersionUID = 1120754103899608867L;
	private String project;
	private String version;
	private String userPipelineName;
	private CDWHSource source;
	private CDWHTarget target;
	private CDWHRequest request;
	private CDWHStaging staging;
	private List<CDWHTable> targetTables;

}
