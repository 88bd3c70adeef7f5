/*
 * Plain data holder for facts about the host and runtime: operating system name and version, JVM
 * version, offset from GMT, working directory, path and file separators, the omniJar and tr4jJar
 * strings, a product version and one boolean flag. It has no logic: each setter stores its
 * argument as given, with no validation, and each getter returns the stored value. Until set,
 * every String field is null, gmtOffset is 0 and checkCharForBit is false.
 */
package com.melrotra.cdclistener.client;

public class HostInfo {

	private String osName;
	private String osVersion;
	private String jvmVersion;
	/**
	 * Plain int with no unit or range enforced here; it stays 0 until set.
	 */
	private int gmtOffset;
	private String userDir;
	private String pathSperator;
	private String fileSeparator;
	private String omniJar;
	private String tr4jJar;
	private String productVersion;
	private boolean checkCharForBit;


	public boolean getCheckCharForBit() {
		return this.checkCharForBit;
	}
	public void setCheckCharForBit(boolean checkCharForBit) {
		this.checkCharForBit = checkCharForBit;
	}

	public String getOsName() {
		return this.osName;
	}
	public void setOsName(String osName) {
		this.osName = osName;
	}
	public String getOsVersion() {
		return this.osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getJvmVersion() {
		return this.jvmVersion;
	}
	public void setJvmVersion(String jvmVersion) {
		this.jvmVersion = jvmVersion;
	}
	public int getGmtOffset() {
		return this.gmtOffset;
	}
	public void setGmtOffset(int gmtOffset) {
		this.gmtOffset = gmtOffset;
	}
	public String getUserDir() {
		return this.userDir;
	}
	public void setUserDir(String userDir) {
		this.userDir = userDir;
	}
	public String getPathSperator() {
		return this.pathSperator;
	}
	public void setPathSperator(String pathSperator) {
		this.pathSperator = pathSperator;
	}
	public String getFileSeparator() {
		return this.fileSeparator;
	}
	public void setFileSeparator(String fileSeparator) {
		this.fileSeparator = fileSeparator;
	}
	public String getOmniJar() {
		return this.omniJar;
	}
	public void setOmniJar(String omniJar) {
		this.omniJar = omniJar;
	}
	public String getTr4jJar() {
		return this.tr4jJar;
	}
	public void setTr4jJar(String tr4jJar) {
		this.tr4jJar = tr4jJar;
	}
	public String getProductVersion() {
		return this.productVersion;
	}
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

}
