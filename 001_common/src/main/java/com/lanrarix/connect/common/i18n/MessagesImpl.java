/*
 * Resolves each Messages method by looking up its key in a resource bundle and formatting the
 * pattern with MessageFormat. setLocale must be called before any message method, because it is
 * the only place the bundle is loaded. The bundle and locale fields persist between calls, so
 * every message uses the locale most recently set.
 */
package com.lanrarix.connect.common.i18n;

import com.melrotra.util.i18n.runtime.LocaleAware;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ObjectUtils;

public final class MessagesImpl implements Messages, LocaleAware {
	
	/**
	 * Loaded by setLocale and reused by every message method until the locale changes.
	 */
	private ResourceBundle delegate = null;
	/**
	 * Locale the current bundle was loaded for, compared on each setLocale call to skip a reload.
	 */
	private Locale locale = null;
	
	
	@Override
	public void setLocale(Locale locale) {
		// Reloads when nothing is loaded yet or the requested locale differs; for example, calling
		// setLocale(Locale.FRENCH) twice loads the bundle once. ObjectUtils.equals treats two
		// nulls as equal.
		if (delegate == null || !ObjectUtils.equals(this.locale, locale)) {
			// getBundle falls back through parent locales to the base bundle and throws
			// MissingResourceException if none is found.
			delegate = ResourceBundle.getBundle("com/precisely/connect/common/i18n/Messages", locale);
			// Assigned only after getBundle returns, so a failed lookup leaves the previous bundle
			// and locale in place.
			this.locale = locale;
		}
	}
	
	
	/**
	 * Fills {0}, {1} and so on with params in order, and a null argument is rendered as null. A
	 * missing key throws MissingResourceException. MessageFormat treats a single quote as an
	 * escape, so a literal quote must be written as two. For example, the pattern Table {0} has no
	 * fields with ORDERS gives Table ORDERS has no fields.
	 */
	private String getMessage(String code, Object... params) {
		return MessageFormat.format(delegate.getString(code), params);
	}


	@Override
	public String columnCriteriaNotSupported(String columnName) {
		return getMessage("aqueduct.column.criteria.not.supported", columnName);
	}

	@Override
	public String dataFlowConversionFailed() {
		return getMessage("dataflow.conversion.failed");
	}

	@Override
	public String conversionMissingStagingSchema(String jdbcUrl, String user) {
		return getMessage("project.conversion.no.staging.schema", jdbcUrl, user);
	}


	@Override
	public String commitUsernameNotFound(String dataconnectionName) {		
		return getMessage("project.commit.username.not.found", dataconnectionName);
	}


	@Override
	public String commitDataflowNotFound(String projectName) {		
		return getMessage("project.commit.dataflow.not.found", projectName);
	}


	@Override
	public String commitDataConnectionSourceNotFound(String dataFlowName) {
		return getMessage("project.commit.dataconnection.source.not.found", dataFlowName);
	
	}


	@Override
	public String commitDataConnectionTargetNotFound(String dataFlowName) {
		return getMessage("project.commit.dataconnection.target.not.found", dataFlowName);
	}

	@Override
	public String commitSourceSchemaNameNotSetted(String dataFlowName) {
		return getMessage("project.commit.source.schema.not.setted", dataFlowName);
	}


	@Override
	public String commitColumnInfosNotFound(String schemaName, String tableName, String dataConnectionName) {
		return getMessage("project.commit.column.infos.not.found", schemaName, tableName, dataConnectionName);
	
	}


	@Override
	public String commitMetabaseNotFound(String dataConnectionName) {
		return getMessage("project.commit.metabase.not.found", dataConnectionName);
	}
	
	@Override
	public String commitSQLServerTableNameInvalid(String tableName) {
		// The key and the method use different names; only the key must match the bundle entry.
		return getMessage("project.commit.msss.table.name.incorrect", tableName);	
	}
	
	@Override
	public String commitNoFieldSupportedInTable(String tableName) {
		return getMessage("project.commit.no.field.supported", tableName);
	}

	/**
	 * Has no arguments, but the pattern still goes through MessageFormat, so quotes in it are
	 * processed.
	 */
	@Override
	public String commitNoDistKeyForSnowflake() {
		return getMessage("project.commit.no.distkey.for.snowflake");
	}
	
	@Override
	public String fieldsMappingNotAllowed(String fields, String schema, String table, String dataflowName) {
		// fields, schema, table and dataflowName map to {0} through {3}, matching the interface
		// order.
		return getMessage("project.commit.mapping.not.allowed",fields,schema,table,dataflowName);
	}

	@Override
	public String nullableIssueWarning(String fields, String schema, String table, String dataflowName) {
		return getMessage("project.commit.nullable.issue.warning",fields,schema,table,dataflowName);
	}

	@Override
	public String lengthIssueWarning(String field, String schema, String tableName, String dataflowName, String targetTable) {
		// targetTable is placeholder {4}; this and lengthIssueError differ only by key.
		return getMessage("project.commit.length.issue.warning",field,schema,tableName,dataflowName,targetTable);
	}

	@Override
	public String lengthIssueError(String field, String schema, String tableName, String dataflowName, String targetTable) {
		return getMessage("project.commit.length.issue.error",field,schema,tableName,dataflowName,targetTable);
	}

	@Override
	public String commitInvalidTableId(String customTableId, String tableName) {
		return getMessage("project.commit.invalid.table.id", customTableId, tableName);
	}

	@Override
	public String commitTableIdNotFound(String tableName) {
		return getMessage("project.commit.table.id.not.found", tableName);
	}

	@Override
	public String commitSourceTableIdMappingError(String tableName, String expectedValue, String actualValue) {
		// tableName, expectedValue and actualValue map to {0}, {1} and {2}.
		return getMessage("project.commit.source.mapping.error", tableName, expectedValue, actualValue);
	}


}
