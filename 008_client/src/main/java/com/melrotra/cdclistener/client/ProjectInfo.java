/*
 * Carries a project's id and name with two version counters that both start at 0. The client test
 * reads the version given to commitFullModel back through getNewerVersion, not getCurrentVersion.
 * The setters accept any value without checks.
 */
package com.melrotra.cdclistener.client;

public class ProjectInfo {

	private String projectId;
	private String projectName;
	private int currentVersion = 0;
	private int newerVersion = 0;

	public String getProjectId() {
		return this.projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return this.projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public int getCurrentVersion() {
		return this.currentVersion;
	}
	public void setCurrentVersion(int currentVersion) {
		this.currentVersion = currentVersion;
	}
	public int getNewerVersion() {
		return this.newerVersion;
	}
	public void setNewerVersion(int newerVersion) {
		this.newerVersion = newerVersion;
	}

}
