/*
 * Serializable holder for the source-side log metadata: a library name, a list of log reader ids,
 * a database connection and a list of CDC file types. Lombok adds constructors, equals, hashCode,
 * toString and a log field. The getters and setters written out here take the place of the ones
 * @Data would generate.
 */
package com.lanrarix.connect.common.model.project;

import com.lanrarix.connect.common.model.dto.DatabaseConnectionInfo;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import omnienterprise.metadata.model.CDCFileType;

@Slf4j
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AS400SourceLogMetadataInfo implements Serializable 
{
	private static final long serialVersionUID = 7565687617878345096L;

	private String metabaseLibrary;
	private List<String> logReaderIds;
	private DatabaseConnectionInfo dataConnection;
	private List<CDCFileType> fileTypeList;

	public String getMetabaseLibrary() {
		return metabaseLibrary;
	}

	public void setMetabaseLibrary(String metabaseLibrary) {
		this.metabaseLibrary = metabaseLibrary;
	}

	public List<String> getLogReaderIds() {
		return logReaderIds;
	}

	/**
	 * Stores the given list itself, not a copy. Changes the caller makes to it later show through
	 * getLogReaderIds.
	 */
	public void setLogReaderIds(List<String> logReaderId) {
		this.logReaderIds = logReaderId;
	}

	public DatabaseConnectionInfo getDataConnection() {
		return dataConnection;
	}

	public void setDataConnection(DatabaseConnectionInfo dataConnection) {
		this.dataConnection = dataConnection;
	}

	public List<CDCFileType> getFileTypeList() {
		return fileTypeList;
	}

	public void setFileTypeList(List<CDCFileType> fileTypeList) {
		this.fileTypeList = fileTypeList;
	}
}
