package com.lanrarix.connect.common.model.project;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class holds tool-related project information such as log readers,
 * journals, config files, runtime servers and the project delta.
 *  
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectTool implements Serializable {

	private static final long serialVersionUID = 8341708476949210763L;
	/**
	 * This holds the list of dataflows that are incomplete
	 */
	private ArrayList<String> incompleteDataflows;

	/**
	 * The outer key maps to a map of log readers. The setter copies only the outer map, so the
	 * inner maps stay shared with the caller.
	 */
	private HashMap<String, HashMap<String, LogReader>> logReaderByDataConnectionList;
	private HashMap<String, String> journalMap;
	private ArrayList<LogReaderConfigFileAdapter> configFileList;
	private HashSet<String> runtimeServers;
	private boolean forced;
	private String mappingDelimiter;
	private boolean isIncrementalCommit;
	private ProjectDelta projectDelta;

	/**
	 * This returns the live field, not a copy. It is null until the setter has run.
	 */
	public Map<String, HashMap<String, LogReader>> getLogReaderByDataConnectionList() {
		return logReaderByDataConnectionList;
	}

	public void setLogReaderByDataConnectionList(Map<String, HashMap<String, LogReader>> logReaderByDataConnectionList) {
		// This is a shallow copy. A null argument throws NullPointerException, and the same holds
		// for every collection setter here.
		this.logReaderByDataConnectionList = new HashMap<>(logReaderByDataConnectionList);
	}

	public List<String> getIncompleteDataflows() {
		return incompleteDataflows;
	}

	public void setIncompleteDataflows(List<String> incompleteDataflows) {
		// Later changes to the caller's list do not show up here, but changes made through the
		// getter do.
		this.incompleteDataflows = new ArrayList<>(incompleteDataflows);
	}

	public Map<String, String> getJournalMap() {
		return journalMap;
	}

	public void setJournalMap(Map<String, String> journalMap) {
		this.journalMap = new HashMap<>(journalMap);
	}

	public List<LogReaderConfigFileAdapter> getConfigFileList() {
		return configFileList;
	}

	public void setConfigFileList(List<LogReaderConfigFileAdapter> configFileList) {
		this.configFileList = new ArrayList<>(configFileList);
	}

	/**
	 * @return the runtimeServers
	 */
	public Set<String> getRuntimeServers() {
		return runtimeServers;
	}

	/**
	 * @param runtimeServers
	 *            the runtimeServers to set
	 */
	public void setRuntimeServers(Set<String> runtimeServers) {
		this.runtimeServers = new HashSet<>(runtimeServers);
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public String getMappingDelimiter() {
		return mappingDelimiter;
	}

	public void setMappingDelimiter(String mappingDelimiter) {
		this.mappingDelimiter = mappingDelimiter;
	}

	/**
	 * Bean tools and Jackson see this property as isIncrementalCommit because of the get-prefixed
	 * accessor.
	 */
	public boolean getIsIncrementalCommit() {
		return this.isIncrementalCommit;
	}

	/**
	 * This method sets the delta/incremental commit flag to true or false.
	 * 
	 * @param isIncrementalCommit
	 */
	public void setIsIncrementalCommit(boolean isIncrementalCommit) {
		this.isIncrementalCommit = isIncrementalCommit;
	}

	/**
	 * @return the projectDelta
	 */
	public ProjectDelta getProjectDelta() {
		return projectDelta;
	}

	/**
	 * @param projectDelta the projectDelta to set
	 */
	public void setProjectDelta(ProjectDelta projectDelta) {
		this.projectDelta = projectDelta;
	}
}
