/*
 * Declares the localized messages for conversion and commit errors. Each method is tied by its
 * annotation to a resource-bundle key, and its parameters fill that message's placeholders in
 * order, the first parameter as {0}. MessagesImpl implements every method by hand with the same
 * key strings. The keys must stay identical in both files, because a key with no bundle entry
 * fails only when the method is called.
 */
package com.lanrarix.connect.common.i18n;

import com.melrotra.util.i18n.MessageBundle;
import com.melrotra.util.i18n.MessageCode;

@MessageBundle
public interface Messages {

	@MessageCode("aqueduct.column.criteria.not.supported")
	public String columnCriteriaNotSupported(String columnName);
	
	/**
	 * Has no arguments, so the bundle text is returned after MessageFormat's quote handling alone.
	 */
	@MessageCode("dataflow.conversion.failed")
	public String dataFlowConversionFailed();
	
	@MessageCode("project.conversion.no.staging.schema")
	public String conversionMissingStagingSchema(String jdbcUrl, String user);
	
	@MessageCode("project.commit.username.not.found")
    public String commitUsernameNotFound(String dataconnectionName);
	
	@MessageCode("project.commit.dataflow.not.found")
	public String commitDataflowNotFound(String projectName);
	
	@MessageCode("project.commit.dataconnection.source.not.found")
	public String commitDataConnectionSourceNotFound(String dataFlowName);
	
	@MessageCode("project.commit.dataconnection.target.not.found")
	public String commitDataConnectionTargetNotFound(String dataFlowName);
	
	@MessageCode("project.commit.source.schema.not.setted")
	public String commitSourceSchemaNameNotSetted(String dataFlowName);
	
	/**
	 * Placeholder order is schema, table, then data connection name.
	 */
	@MessageCode("project.commit.column.infos.not.found")
    public String commitColumnInfosNotFound(String schemaName, String tableName,String dataConnectionName);
	
	@MessageCode("project.commit.metabase.not.found")
	public String commitMetabaseNotFound(String dataConnectionName);

	@MessageCode("project.commit.msss.table.name.incorrect")
	public String commitSQLServerTableNameInvalid(String tableName);
	
	@MessageCode("project.commit.no.field.supported")
	public String commitNoFieldSupportedInTable(String tableName);

	@MessageCode("project.commit.no.distkey.for.snowflake")
	public String commitNoDistKeyForSnowflake();
	
	/**
	 * fields is a single string, so several field names must be joined by the caller before the
	 * call.
	 */
	@MessageCode("project.commit.mapping.not.allowed")
	public String fieldsMappingNotAllowed(String fields, String schema, String tableName, String dataflowName);

	@MessageCode("project.commit.nullable.issue.warning")
	public String nullableIssueWarning(String fields, String schema, String tableName, String dataflowName);

	/**
	 * Takes one field, unlike the nullable warning, and adds targetTable as a fifth placeholder.
	 */
	@MessageCode("project.commit.length.issue.warning")
	public String lengthIssueWarning(String field, String schema, String tableName, String dataflowName, String targetTable);

	/**
	 * Same five arguments as the warning; only the key differs, so any wording about severity
	 * lives in the bundle text.
	 */
	@MessageCode("project.commit.length.issue.error")
	public String lengthIssueError(String field, String schema, String tableName, String dataflowName, String targetTable);
	
	@MessageCode("project.commit.invalid.table.id")
	public String commitInvalidTableId(String customTableId, String tableName);

	@MessageCode("project.commit.table.id.not.found")
	public String commitTableIdNotFound(String tableName);

	/**
	 * expectedValue and actualValue fill the second and third placeholders, after tableName.
	 */
	@MessageCode("project.commit.source.mapping.error")
	public String commitSourceTableIdMappingError(String tableName, String expectedValue, String actualValue);
	
}
