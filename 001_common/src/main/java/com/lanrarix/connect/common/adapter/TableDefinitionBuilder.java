package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.i18n.Messages;
import com.lanrarix.connect.common.model.dataconnection.ConnectionType;
import com.lanrarix.connect.common.model.dataconnection.DataConnection;
import com.lanrarix.connect.common.model.dto.DatabaseIndexInfo;
import com.lanrarix.connect.common.model.dto.TableDetailsInfo;
import com.lanrarix.connect.common.model.dto.TableKeyInfo;
import com.lanrarix.connect.common.model.project.CDCDataFlow;
import com.lanrarix.connect.common.model.project.CDCRowMetadata;
import com.lanrarix.connect.common.model.project.CDCRowMetadataComparator;
import com.lanrarix.connect.common.model.project.CDCRowMetadataOption;
import com.lanrarix.connect.common.model.project.ColumnMapping;
import com.lanrarix.connect.common.model.project.Fields;
import com.lanrarix.connect.common.model.project.SchemaRegistryMetadataInfo;
import com.lanrarix.connect.common.model.project.TableMapping;
import com.lanrarix.connect.common.service.ProjectClient;
import com.lanrarix.connect.common.utils.StringUtils;
import com.melrotra.cdclistener.client.SqlServerIndexInfos;
import com.melrotra.cdclistener.client.error.CDCListenerException;
import com.melrotra.dmx.connector.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import omnienterprise.meta2.dataflow.generated.Column;
import omnienterprise.meta2.dataflow.generated.Icolumn;
import omnienterprise.meta2.dataflow.generated.Index;
import omnienterprise.meta2.dataflow.generated.TableDef;
import omnienterprise.metadata.AvroSupportedDatatypesForSaaS;
import omnienterprise.metadata.model.CDCColumnDescription;
import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.metadata.model.CDCIndexDescription;
import omnienterprise.metadata.model.CDCKeyDescription;

public class TableDefinitionBuilder {

	private static final String COLUMN_DEFAULT_SCALE = "-65535";
	public static final String SR_TABLE_PREFIX = "Message.";
	private static final String TABLE_DEF_PREFIX = "TB";
	private final Messages messages;
	private final ProjectClient projectClient;
	/**
	 * Keyed by connection id, so projectClient is asked once per connection for the life of this
	 * builder. A false answer is cached as well.
	 */
	private final Map<String, Boolean> connectionMaxStringSizedCache = new HashMap<>();
	/**
	 * This list is cleared at the start of every source build, so it describes only the most
	 * recent table.
	 */
	private final List<String> unsupportedField = new ArrayList<>();
	/**
	 * The label counter is shared by source, target and schema-registry builds, and each build
	 * consumes one number. For example, a source build then a target build for server "S1" give
	 * "TBS1_1" and "TBS1_2".
	 */
	private int tableDefIndex = 1;

	public TableDefinitionBuilder(ProjectClient projectClient, Messages messages){
		this.projectClient= projectClient;
		this.messages = messages;
	}
	/**
	 * Create Table Definition with column from source table metadata
	 *
	 * @param cdcDataflow
	 * @param col
	 * @param schema
	 * @param tableName
	 * @param serverId
	 * @return
	 * @throws CDCListenerException
	 */
	public TableDef buildSourceTableDefinition(CDCDataFlow cdcDataflow, List<CDCColumnDescription> col, String schema,
											   String tableName, String serverId, String mappingDelimiter) throws CDCListenerException {
		TableDef tableDefinition = new TableDef();
		unsupportedField.clear();
		DataConnection dataConnection = cdcDataflow.getSourceDataConnection();
		tableDefinition.setDbmsType(CDCColumnAdapter.retrieveDbmsType(dataConnection.retrieveCDCDatabaseType()));
		// The label is the prefix, serverId and counter, e.g. serverId "S1" with counter 3 gives
		// "TBS1_3".
		tableDefinition.setLabel(TABLE_DEF_PREFIX + serverId + "_" + tableDefIndex);
		tableDefIndex++;
		int noLobNb = 1;
		int lobNb = 1;
		for (CDCColumnDescription column : col) {
			Column columnDefinition = new Column();
			String dbDataType = initDbDatatype(column.getDataType().toUpperCase(Locale.getDefault()));
			columnDefinition.setDbDataType(dbDataType);
			AS400DbJdbcDatatypeAdapter datatypeAdapter = null;
			// Order matters here. checkLength and checkOracleSize may rewrite the db type to a
			// "(MAX)" or EXTENDED name, and the adapter lookup below uses the rewritten name. The
			// local dbDataType keeps the normalized original name for the DB2 z/OS path.
			columnDefinition = checkLength(columnDefinition, column, dataConnection);
			columnDefinition = checkOracleSize(columnDefinition, column, dataConnection, dbDataType);
			datatypeAdapter = CDCColumnAdapter.convertSourceDbDatatypeToDatatype(cdcDataflow, columnDefinition.getDbDataType());
			if (datatypeAdapter != null) {
				if (dataConnection.getConnectionType().equals(ConnectionType.DB2ZOS)) {
					tableDefinition = generateDB2ZColumn(column, columnDefinition, datatypeAdapter, tableDefinition, dbDataType);
				} else {
					// LOB columns and other columns are numbered in separate sequences, LOBs
					// counting down from -1. For example, INT, CLOB, VARCHAR, BLOB get seqNo 1,
					// -1, 2, -2. The test uses the adapter's db type, so the "(MAX)" and EXTENDED
					// names set by checkLength and checkOracleSize count as LOBs.
					if (isLobObject(datatypeAdapter.getDbType())) {
						columnDefinition.setSeqNo(String.valueOf(-lobNb));
						lobNb++;
					} else {
						columnDefinition.setSeqNo(String.valueOf(noLobNb));
						noLobNb++;
					}
					// The ordinal is 1-based among columns actually added, so an unsupported
					// column takes no slot.
					columnDefinition.setOrdinal(String.valueOf(tableDefinition.getColumn().size() + 1));
					tableDefinition = generateSourceColumnDefinition(tableDefinition, columnDefinition, column, datatypeAdapter);
				}
			} else {
				unsupportedField.add(column.getColumnName());
			}
		}
		// This also throws when col is empty, not only when every column is unsupported.
		if (tableDefinition.getColumn().isEmpty()) {
			throw new CommitException(messages.commitNoFieldSupportedInTable(tableName));
		}
		return generateIndexes(cdcDataflow, tableDefinition, schema, tableName, dataConnection, mappingDelimiter);
	}

	/**
	 * Abbreviated names are expanded so that later comparisons against full type names match; any
	 * other name is returned unchanged.
	 */
	private String initDbDatatype(String dbDataType) {
		if (dbDataType.equals("TIMESTMP")) {
			dbDataType = "TIMESTAMP";
		}
		else if (dbDataType.equals("VARG")) {
			dbDataType="VARGRAPHIC";
		}
		return dbDataType;
	}

	/**
	 * Tells whether the db data type is a large object type.
	 *
	 * @param dbDataType
	 * @return
	 */
	private boolean isLobObject(String dbDataType) {
		switch (dbDataType.toUpperCase()) {
			case "CLOB":
			case "NCLOB":
			case "BLOB":
			case "DBCLOB":
			case "LONG":
			case "TEXT":
			case "NTEXT":
			case "VARCHAR2EXTENDED":
			case "NVARCHAR2EXTENDED":
			case "VARBINARY(MAX)":
			case "VARCHAR(MAX)":
			case "NVARCHAR(MAX)":
			case "XML":
			case "XMLTYPE":
			case "IMAGE":
			case "SDO_GEOMETRY":
			case "ST_GEOMETRY":
				return true;
			default:
				return false;
		}
	}


	/**
	 * Generate source column definition.
	 *
	 * @param tableDefinition
	 * @param columnDefinition
	 * @param column
	 * @param datatypeAdapter
	 * @return
	 */
	private TableDef generateSourceColumnDefinition(TableDef tableDefinition, Column columnDefinition,
			CDCColumnDescription column, AS400DbJdbcDatatypeAdapter datatypeAdapter) {
		String dataType = null;
		if (datatypeAdapter != null) {
			dataType = datatypeAdapter.getJdbcType();
		}
		// A column whose adapter has no JDBC type is not added here and is not recorded in
		// unsupportedField, though the caller has already advanced its seqNo counter.
		if (dataType != null && (!dataType.isEmpty())) {
			columnDefinition.setName(column.getColumnName());
			columnDefinition.setLength(column.getLength());
			columnDefinition.setNullable(column.getNullable());
			// A null scale is copied as null; only an empty string maps to COLUMN_DEFAULT_SCALE.
			if (column.getScale() != null && column.getScale().isEmpty()) {
				columnDefinition.setScale(COLUMN_DEFAULT_SCALE);
			} else {
				columnDefinition.setScale(column.getScale());
			}
			columnDefinition.setCcsid(column.getCssid());
			columnDefinition.setDataType(datatypeAdapter.getJdbcType());
			columnDefinition.setDbDataType(datatypeAdapter.getDbType());
			tableDefinition.getColumn().add(columnDefinition);
		}
		return tableDefinition;
	}

	/**
	 * When use with ORACLE extended max string size, VARCHAR2 and NVARCHAR2 with length over than 4000 should map to VARCHAR2EXTENDED and NVARCHAR2EXTENDED.
	 *
	 * @param columnDefinition
	 * @param column
	 * @param dataConnection
	 * @param dbDataType
	 * @return
	 * @throws CDCListenerException
	 */
	private Column checkOracleSize(Column columnDefinition, CDCColumnDescription column, DataConnection dataConnection,
			String dbDataType) throws CDCListenerException {
		if(dataConnection.getConnectionType().equals(ConnectionType.ORACLE)) {
			if(isMaxStringSizeExtended(dataConnection)) {
				// The length must be numeric here, or Integer.parseInt throws
				// NumberFormatException.
				final int fieldLength = Integer.parseInt(column.getLength());
				switch (dbDataType) {
					case "VARCHAR2":
						if (fieldLength > 4000) {
							columnDefinition.setDbDataType("VARCHAR2EXTENDED");
						}
						break;
					case "NVARCHAR2":
						/*
						 * Select * from nls_database_parameters where parameter ='NLS_NCHAR_CHARACTERSET'; select name, value$ from props$ where name ='NLS_NCHAR_CHARACTERSET';
						 */
						if (fieldLength > 4000 || (projectClient.isUtf16CharsetUsed(dataConnection) && fieldLength >= 2000)) {
							columnDefinition.setDbDataType("NVARCHAR2EXTENDED");
						}
						break;
				}
			}
		}
		return columnDefinition;
	}
	private boolean isMaxStringSizeExtended(DataConnection dataConnection) throws CDCListenerException {
		// If projectClient throws, nothing is cached and the next call asks again.
		if (!connectionMaxStringSizedCache.containsKey(dataConnection.getId())) {
			connectionMaxStringSizedCache.put(dataConnection.getId(), projectClient.isMaxStringSizeExtended(dataConnection));
		}
		return connectionMaxStringSizedCache.get(dataConnection.getId());
	}

	/**
	 * Update column definition when datatype in dbtype is VARCHAR(MAX) / NVARCHAR(MAX)
	 *
	 * @param columnDefinition
	 * @param column
	 * @param dataConnection
	 * @return
	 */
	private Column checkLength(Column columnDefinition, CDCColumnDescription column, DataConnection dataConnection) {
		// When use with SQL Server, VARCHAR and NVARCHAR with length over than 8000
		// should map to VARCHAR(MAX) and NVARCHAR(MAX).
		if ((Integer.parseInt(column.getLength()) > 8000)
				&& dataConnection.getConnectionType().equals(ConnectionType.SQLSERVER)
				&& (columnDefinition.getDbDataType().toUpperCase(Locale.getDefault()).equals("VARCHAR")
						|| columnDefinition.getDbDataType().toUpperCase(Locale.getDefault()).equals("NVARCHAR"))) {
			// Only lengths strictly above 8000 switch, e.g. NVARCHAR with length 8001 becomes
			// "NVARCHAR(MAX)" and length 8000 stays NVARCHAR. The length is parsed first for every
			// connection type, so it must be numeric on every path.
			columnDefinition.setDbDataType(columnDefinition.getDbDataType() + "(MAX)");
		}
		return columnDefinition;
	}

	/**
	 * generate DB2Z column definition.
	 *
	 * @param column
	 * @param columnDefinition
	 * @param datatypeAdapter
	 * @param tableDefinition
	 * @param dbDataType
	 * @return
	 */
	private TableDef generateDB2ZColumn(CDCColumnDescription column, Column columnDefinition,
										AS400DbJdbcDatatypeAdapter datatypeAdapter, TableDef tableDefinition, String dbDataType) {
		String dataType = null;
		// Columns longer than 8000 get seqNo "0" before updateSeqNb runs, so updateSeqNb always
		// takes its fallback branch for them. Their data type then comes from
		// convertUnsupportedDb2zDatatype, and is null unless the type is one of the two FOR BIT
		// DATA forms.
		if (Integer.parseInt(column.getLength()) > 8000) {
			columnDefinition.setSeqNo("0");
		}
		if (datatypeAdapter != null) {
			dataType = datatypeAdapter.getJdbcType();
		}
		columnDefinition.setDbDataType(columnDefinition.getDbDataType());
		columnDefinition.setName(column.getColumnName());
		columnDefinition.setLength(column.getLength());
		columnDefinition.setNullable(column.getNullable());
		// A null scale is copied as null; only an empty string maps to the default scale.
		if ("".equals(column.getScale())) {
			columnDefinition.setScale(COLUMN_DEFAULT_SCALE);
		} else {
			columnDefinition.setScale(column.getScale());
		}
		columnDefinition.setOrdinal(String.valueOf(tableDefinition.getColumn().size() + 1));
		columnDefinition = updateSeqNb(columnDefinition, dataType, dbDataType, tableDefinition);
		tableDefinition.getColumn().add(columnDefinition);
		return tableDefinition;
	}



	/**
	 * Update seqNb according to datatype
	 *
	 * @param columnDefinition
	 * @param dataType
	 * @param dbDataType
	 * @param tableDefinition
	 * @return
	 */
	private Column updateSeqNb(Column columnDefinition, String dataType, String dbDataType, TableDef tableDefinition) {
		// seqNo is the 1-based position among columns already added, so it equals the ordinal. DB2
		// z/OS columns do not get the negative LOB numbering.
		if (dataType != null && !dataType.isEmpty() && columnDefinition.getSeqNo() == null) {
			columnDefinition.setSeqNo(String.valueOf(tableDefinition.getColumn().size() + 1));
			columnDefinition.setDataType(dataType);
		} else {
			columnDefinition.setSeqNo("0");
			columnDefinition.setDataType(convertUnsupportedDb2zDatatype(dbDataType));
		}
		return columnDefinition;
	}

	/**
	 * Convert unsupported db2 z data type
	 *
	 * @param dbDataType
	 * @return
	 */
	private String convertUnsupportedDb2zDatatype(String dbDataType) {
		// Matching is exact, including the " ()" spelling, against the type produced by
		// initDbDatatype.
		switch (dbDataType) {
			case "CHAR () FOR BIT DATA":
				return "BINARY";
			case "VARCHAR () FOR BIT DATA":
				return "VARBINARY";
		}
		return null;
	}

	/**
	 * Create indexes from source table metadata
	 *
	 * @param cdcDataflow
	 * @param tableDefinition
	 * @param schema
	 * @param tableName
	 * @param dataConnection
	 * @return
	 * @throws CDCListenerException
	 */
	private TableDef generateIndexes(CDCDataFlow cdcDataflow, TableDef tableDefinition, String schema,
									 String tableName, DataConnection dataConnection, String mappingDelimiter) throws CDCListenerException {
		// The indexes come from a HashMap, so their order in the table definition does not follow
		// the metadata order.
		HashMap<String, Index> indexMap = retrieveIndexs(cdcDataflow, schema, tableName, dataConnection, mappingDelimiter);
		for (Index index : indexMap.values()) {
			tableDefinition.getIndex().add(index);
		}
		return tableDefinition;
	}

	/**
	 * Retrieve indexes
	 *
	 * @param cdcDataflow
	 * @param tableName
	 * @param dataConnection
	 * @return
	 * @throws CDCListenerException
	 */
	private HashMap<String, Index> retrieveIndexs(CDCDataFlow cdcDataflow, String schema, String tableName, DataConnection dataConnection, String mappingDelimiter)
			throws CDCListenerException {
		HashMap<String, Index> indexMap = new HashMap<>();
        // The lookup key is schema + mappingDelimiter + tableName, e.g. "dbo", ".", "orders" gives
        // "dbo.orders". A table with no entry falls back to a new TableDetailsInfo.
        Optional<TableDetailsInfo>  tableDetailsInfo = Optional.of(cdcDataflow.getSourceTableDefinitionMetadata().entrySet()
            .stream()
            .filter(entry -> entry.getKey().equals(schema + mappingDelimiter + tableName))
            .findFirst()
            .map(Map.Entry::getValue)
            .orElse(new TableDetailsInfo()));
		List<CDCIndexDescription> indexes = tableDetailsInfo.get().getIndexes()
            .stream()
            .map(DatabaseIndexInfo::toCDCIndexDescription)
            .collect(Collectors.toList());
		List<CDCKeyDescription> keys = tableDetailsInfo.get().getKeys()
            .stream()
            .map(TableKeyInfo::toCDCKeyDescription)
						.collect(Collectors.toList());
		// Each description is one index/column pair. Pairs with the same index name are merged
		// into one Index, with columns in list order and all ascending. Pairs with a null index
		// name are skipped.
		for (CDCIndexDescription indexDescription : indexes) {
			if (indexDescription.getIndexName() != null) {
				Icolumn column = new Icolumn();
				column.setName(indexDescription.getColumnName());
				column.setAscSort("1");
				if (indexMap.containsKey(indexDescription.getIndexName())) {
					Index index = indexMap.get(indexDescription.getIndexName());
					index.getIcolumn().add(column);
				} else {
					Index index = createIndexObj(indexDescription, keys, column, dataConnection, tableName);
					indexMap.put(indexDescription.getIndexName(), index);
				}
			}
		}
		return indexMap;
	}

	/**
	 * Create index OBJ using index and key description
	 *
	 * @param indexDescription
	 * @param keys
	 * @param column
	 * @param dataConnection
	 * @param tableName
	 * @return
	 * @throws CDCListenerException
	 */
	private Index createIndexObj(CDCIndexDescription indexDescription, List<CDCKeyDescription> keys, Icolumn column,
			DataConnection dataConnection, String tableName) throws CDCListenerException {
		Index index = new Index();
		index.setName(indexDescription.getIndexName());
		// The primary-key flag is decided only by the index's first column, because later columns
		// are appended to the existing Index without revisiting keys. If several keys match, the
		// last one wins.
		for (CDCKeyDescription key : keys) {
			if (indexDescription.getColumnName().equals(key.getColumnName())) {
				index.setPrimaryKey(key.getPrimaryKey());
			}
		}
		index.setUnique(indexDescription.getUnique());
		index.getIcolumn().add(column);
		if (dataConnection.retrieveCDCDatabaseType().equals(CDCDatabaseType.SQL_SERVER)) {
			// This makes one projectClient call per key matching the first index column. Clustered
			// and segment name keep the values from the last match.
			for (CDCKeyDescription key : keys) {
				if (indexDescription.getColumnName().equals(key.getColumnName())) {
					SqlServerIndexInfos sqlServerIndexInfos = projectClient.getClusteredSegmentNameInfos(dataConnection,
							key.getSchema(), index.getName(), tableName);
					index.setClustered(sqlServerIndexInfos.getClustered());
					index.setSegmentName(sqlServerIndexInfos.getSegmentName());
				}
			}
		}
		return index;
	}

	/**
	 * This is the builder's own list, which is cleared by the next source build.
	 */
	public List<String> getUnsupportedField() {
		return unsupportedField;
	}

	/**
	 * Build Target Table definition using the source table definition and source table column definitions and rowMetadatas
	 *
	 * @param cdcDataflow
	 * @param tableDefinition
	 * @param serverId
	 * @param col
	 * @return
	 */
	public TableDef buildTargetTableDefinition(CDCDataFlow cdcDataflow, TableDef tableDefinition, String serverId, List<CDCColumnDescription> col) {
		// Passing a null mapping and a null name set makes addColumnsForKafka copy every source
		// column unchanged in name; the set is never read on that path.
		TableDef targetTableDefinition = buildTableTargetDefinitionWithOutRowMetadata(cdcDataflow, tableDefinition,
				serverId, col, null, null);
		return addRowMetadatas(targetTableDefinition, cdcDataflow);
	}

	/**
	 * Build Target Table definition using the source table definition and table mapping( Only for Kafka)
	 *
	 * @param tableDefinition
	 * @param targetTableDefinition
	 * @param cdcDataflow
	 * @param tableMapping
	 * @param targetTableDefColNames
	 * @return
	 */
	private TableDef addColumnsForKafka(TableDef tableDefinition, TableDef targetTableDefinition,
										CDCDataFlow cdcDataflow, TableMapping tableMapping, Set<String> targetTableDefColNames) {
		// With mappings, mapped columns come first in mapping order, then the unmapped source
		// columns in source order. A mapping that matches no source column and is not an
		// expression adds nothing.
		if (tableMapping != null && tableMapping.getColumnMappings() != null && !tableMapping.getColumnMappings().isEmpty()) {
			List<ColumnMapping> columnMappings = tableMapping.getColumnMappings();
			for (ColumnMapping columnMapping : columnMappings) {
				// findFirst keeps encounter order even on a parallel stream, so the first matching
				// source column is used.
				Optional<Column> matchingSourceColumn = tableDefinition.getColumn().stream().parallel().
						filter(column1 -> column1.getName().equals(columnMapping.getSourceColumnName())).findFirst();
				if (matchingSourceColumn.isPresent()) {
					Column targetColumn = createColumnDef(cdcDataflow, matchingSourceColumn.get(), columnMapping.getTargetColumnName(), targetTableDefinition);
					targetTableDefinition.getColumn().add(targetColumn);
					targetTableDefColNames.add(targetColumn.getName());
				} else if (columnMapping.isExpression()) {
					// For expression mappings the source column name must be a CDCRowMetadata
					// constant name; valueOf throws IllegalArgumentException otherwise.
					Column targetColumn = TargetMetadataMapping.getCDCRowMetadataColumn(CDCRowMetadata.valueOf(columnMapping.getSourceColumnName()));
					if (targetColumn != null) {
						targetColumn.setName(columnMapping.getTargetColumnName());
						targetColumn.setOrdinal(String.valueOf(targetTableDefinition.getColumn().size() + 1));
						targetColumn.setSeqNo("0");
						targetTableDefinition.getColumn().add(targetColumn);
						targetTableDefColNames.add(targetColumn.getName());
					}
				}
			}
			for (Column column : tableDefinition.getColumn()) {
				// The check is against target names, so a source column is left out when its name
				// equals any target name already used. For example, with a mapping A to B, a
				// source column named B is not added again.
				if (!targetTableDefColNames.contains(column.getName())) {
					targetTableDefinition.getColumn().add(createColumnDef(cdcDataflow, column, column.getName(), targetTableDefinition));
				}
			}
		} else {
			for (Column column : tableDefinition.getColumn()) {
				targetTableDefinition.getColumn().add(createColumnDef(cdcDataflow, column, column.getName(), targetTableDefinition));
			}
		}
		return targetTableDefinition;
	}

	/**
	 * Crete Column mapping using the target table definition and using the source column definition for target( Only for KAFKA)
	 *
	 * @param cdcDataflow
	 * @param sourceColumn
	 * @param targetColumnName
	 * @param targetTableDefinition
	 * @return
	 */

	private Column createColumnDef(CDCDataFlow cdcDataflow, Column sourceColumn, String targetColumnName, TableDef targetTableDefinition) {
		Column targetColumn = new Column();
		targetColumn.setName(targetColumnName);
		targetColumn.setLength(sourceColumn.getLength());
		targetColumn.setNullable(sourceColumn.getNullable());
		targetColumn.setScale(sourceColumn.getScale());
		// Target columns built from source columns always get seqNo "0" and a 1-based ordinal by
		// position.
		targetColumn.setSeqNo("0");
		targetColumn.setOrdinal(String.valueOf(targetTableDefinition.getColumn().size() + 1));
		targetColumn.setDbDataType(sourceColumn.getDbDataType());
		targetColumn.setDataType(sourceColumn.getDataType());
		changeDataTypeBasedOnSource(cdcDataflow, sourceColumn, targetColumn);
		return targetColumn;
	}

	/**
	 * Update targetColumn for ORACLE CLOB/NCLOB.
	 *
	 * @param cdcDataflow
	 * @param column
	 * @param targetColumn
	 */
	private void changeDataTypeBasedOnSource(CDCDataFlow cdcDataflow, Column column, Column targetColumn) {
		// Only source columns whose db type is CLOBEXTSTRTYPE on an Oracle source are remapped;
		// any other data type keeps the values copied from the source.
		if (cdcDataflow.getSourceDataConnection().getConnectionType().equals((ConnectionType.ORACLE))
				&& column.getDbDataType().equals("CLOBEXTSTRTYPE")) {
			switch (column.getDataType()) {
				case "CLOB":
					targetColumn.setDbDataType("CLOB");
					targetColumn.setDataType("LONGVARCHAR");
					break;

				case "NCLOB":
					targetColumn.setDbDataType("NCLOB");
					targetColumn.setDataType("OTHER");
					break;
			}
		}
	}

	/**
	 * Add columns to the target table definition (All columns are added except rowMetadata columns)
	 *
	 * @param targetTableDefinition
	 * @param col
	 * @param cdcDataflow
	 * @return
	 */
	private TableDef addColumns(TableDef targetTableDefinition, List<CDCColumnDescription> col,
								 CDCDataFlow cdcDataflow) {
		for (CDCColumnDescription column : col) {
			Column targetColumn = new Column();
			targetColumn.setDbDataType(column.getDataType().toUpperCase(Locale.getDefault()));
			AS400DbJdbcDatatypeAdapter datatypeAdapter = CDCColumnAdapter.convertTargetDbDatatypeToDatatype(cdcDataflow,
					targetColumn.getDbDataType());
			targetColumn = createTargetColumn(datatypeAdapter, column, targetColumn);
			if (datatypeAdapter != null) {
				targetTableDefinition.getColumn().add(targetColumn);
			}
		}
		return targetTableDefinition;
	}

	/**
	 * Create Column mapping using the target column definition and using the source column definition( All columns are added except rowMetadata columns)
	 *
	 * @param datatypeAdapter
	 * @param column
	 * @param targetColumn
	 * @return
	 */
	private Column createTargetColumn(AS400DbJdbcDatatypeAdapter datatypeAdapter, CDCColumnDescription column,
									  Column targetColumn) {
		String dataType = null;
		if (datatypeAdapter != null) {
			dataType = datatypeAdapter.getJdbcType();
		}
		if (dataType != null && (!dataType.isEmpty())) {
			targetColumn.setName(column.getColumnName());
			targetColumn.setLength(column.getLength());
			targetColumn.setNullable(column.getNullable());
			targetColumn.setSeqNo("0");
			targetColumn.setOrdinal(column.getColumnNumber());
			targetColumn.setCcsid(column.getCssid());
			targetColumn.setDataType(dataType);
			if (column.getScale() != null && column.getScale().isEmpty()) {
				targetColumn.setScale(COLUMN_DEFAULT_SCALE);
			} else {
				targetColumn.setScale(column.getScale());
			}
			targetColumn.setDbDataType(datatypeAdapter.getDbType());
		}
		return targetColumn;
	}

	/**
	 * Add RowMetadatas to the target table definition
	 *
	 * @param targetTableDefinition
	 * @param cdcDataflow
	 * @return
	 */
	private TableDef addRowMetadatas(TableDef targetTableDefinition, CDCDataFlow cdcDataflow) {
		// The comparator sets the order of row metadata columns, and keys it treats as equal
		// collapse into one entry. Unknown keys make valueOf throw IllegalArgumentException.
		TreeMap<String, String> sortedRowMetadata = new TreeMap<>(new CDCRowMetadataComparator());
		sortedRowMetadata.putAll(cdcDataflow.getTargetCDCRowMetadatas());
		for (Map.Entry<String, String> cdcRowMetadata : sortedRowMetadata.entrySet()) {
			if (cdcRowMetadata.getValue().equals(CDCRowMetadataOption.INCLUDE.name())) {
				Column targetColumn = TargetMetadataMapping.getCDCRowMetadataColumn(CDCRowMetadata.valueOf(cdcRowMetadata.getKey()));
				if (targetColumn != null) {
					targetColumn.setOrdinal(String.valueOf(targetTableDefinition.getColumn().size() + 1));
					targetColumn.setSeqNo("0");
					targetTableDefinition.getColumn().add(targetColumn);
				}
			}
		}
		return targetTableDefinition;
	}

	/**
	 * Build target table definition using the source table definition and source table definition with table mapping && column Mappings
	 *
	 * @param cdcDataflow
	 * @param tableDefinition
	 * @param serverId
	 * @param tableMapping
	 * @param col
	 * @return
	 */
	public TableDef buildTargetTableDefinitionWithTableMapping(CDCDataFlow cdcDataflow, TableDef tableDefinition,
															   String serverId, TableMapping tableMapping, List<CDCColumnDescription> col) {
		// Collects target column names so that row metadata already added through expression
		// mappings is not added twice.
		Set<String> targetTableDefColNames = new HashSet<>();
		TableDef targetTableDefinition = buildTableTargetDefinitionWithOutRowMetadata(cdcDataflow, tableDefinition,
				serverId, col, tableMapping, targetTableDefColNames);
		return addRowMetadataWithTableMapping(targetTableDefinition, cdcDataflow, tableMapping, targetTableDefColNames);
	}

	/**
	 * Build target table definition for schema registry using the source table definition and including tablemapping source table && column Mappings source column definitions
	 *
	 * @param cdcDataflow
	 * @param tableDefinition
	 * @param serverId
	 * @param tableMapping
	 * @param schemaRegistryInfo
	 * @return
	 */
	public TableDef buildSRTargetTableDefinitionWithTableMapping(CDCDataFlow cdcDataflow, TableDef tableDefinition,
			String serverId, TableMapping tableMapping, SchemaRegistryMetadataInfo schemaRegistryInfo) {
		TableDef targetTableDefinition = new TableDef();
		targetTableDefinition.setDbmsType(
				CDCColumnAdapter.retrieveDbmsType(cdcDataflow.getTargetDataConnection().retrieveCDCDatabaseType()));
		targetTableDefinition.setLabel(TABLE_DEF_PREFIX + serverId + "_" + tableDefIndex);
		tableDefIndex++;
		return addColumnsForSchemaRegistry(targetTableDefinition, tableDefinition, cdcDataflow, tableMapping,
				schemaRegistryInfo);
	}

	/**
	 * ONLY FOR SCHEMA REGISTRY Add Columns to the target table definition(for each  column name SR_TABLE_PREFIX is added at the beggining),
	 * using column mappings information
	 *
	 * @param targetTableDefinition
	 * @param sourceTableDefinition
	 * @param cdcDataflow
	 * @param tableMapping
	 * @param schemaRegistryInfo
	 * @return
	 */
	private TableDef addColumnsForSchemaRegistry(TableDef targetTableDefinition, TableDef sourceTableDefinition,
												 CDCDataFlow cdcDataflow, TableMapping tableMapping, SchemaRegistryMetadataInfo schemaRegistryInfo) {
		for (Fields schemaFields : schemaRegistryInfo.getFields()) {
			Column targetColumn = new Column();
			// For example, schema field "id" becomes column "Message.id".
			targetColumn.setName(SR_TABLE_PREFIX + schemaFields.getName());
			targetColumn.setOrdinal(String.valueOf(targetTableDefinition.getColumn().size() + 1));
			targetColumn.setSeqNo("0");
			AS400DbJdbcDatatypeAdapter datatypeAdapter = CDCColumnAdapter
					.convertTargetDbDatatypeToDatatype(cdcDataflow, schemaFields.getType());
			if (datatypeAdapter != null) {
				targetColumn.setDbDataType(datatypeAdapter.getDbType());
				targetColumn.setDataType(datatypeAdapter.getJdbcType());
				if (schemaFields.isNullable()) {
					targetColumn.setNullable("1");
				} else {
					targetColumn.setNullable("0");
				}
				// The adapter's db type must be a DataType constant name, or valueOf throws
				// IllegalArgumentException.
				DataType type = DataType.valueOf(datatypeAdapter.getDbType());
				// The mapping lookup uses the unprefixed field name.
				targetColumn = updateLength(targetColumn, tableMapping.getColumnMappings(), sourceTableDefinition,
						schemaFields.getName(), type);
				targetTableDefinition.getColumn().add(targetColumn);
			}
		}
		return targetTableDefinition;
	}

	/**
	 * ONLY FOR SCHEMA REGISTRY Add Rowmetadatas to the target table definition, using column mappings information
	 *
	 * @param targetTableDefinition
	 * @param includedCDCRowMetadata
	 * @return
	 */
	private TableDef addSRRowMetadataWithTableMapping(TableDef targetTableDefinition,
			Map<String, String> includedCDCRowMetadata) {
		for (Map.Entry<String, String> entry : includedCDCRowMetadata.entrySet()) {
			if (entry.getValue().equals(CDCRowMetadataOption.INCLUDE.name())) {
				Column targetColumn = TargetMetadataMapping.getCDCRowMetadataColumn(CDCRowMetadata.valueOf(entry.getKey()));
				if (targetColumn != null) {
					targetColumn.setName(SR_TABLE_PREFIX + targetColumn.getName());
					targetColumn.setOrdinal(String.valueOf(targetTableDefinition.getColumn().size() + 1));
					targetColumn.setSeqNo("0");
					targetTableDefinition.getColumn().add(targetColumn);
				}
			}
		}
		return targetTableDefinition;
	}

	/**
	 * Update Length of the columns according to column datatype
	 *
	 * @param targetColumn
	 * @param columnMappings
	 * @param sourceTableDefinition
	 * @param name
	 * @param type
	 */
	private Column updateLength(Column targetColumn, List<ColumnMapping> columnMappings, TableDef sourceTableDefinition,
							   String name, DataType type) {
		Column sourceColumn = null;
		int length = 0;
		int defaultLength = AvroSupportedDatatypesForSaaS.getDefaultLength(type);
		String sourceColumnName = retrieveSourceColumnName(columnMappings, name);
		if (sourceColumnName != null) {
			sourceColumn = retrieveColumnByName(sourceTableDefinition, sourceColumnName);
		}
		// The length is the larger of the source length and the type default. For example, with a
		// default of 100, a source length of "300" gives 300, and "50", empty or no mapped source
		// column gives 100.
		if (sourceColumn != null && sourceColumnName != null && !StringUtils.isNullOrEmpty(sourceColumn.getLength())
				&& Integer.parseInt(sourceColumn.getLength()) > defaultLength) {
			length = Integer.parseInt(sourceColumn.getLength());
		} else {
			length = defaultLength;
		}
		targetColumn.setLength(String.valueOf(length));
		return targetColumn;
	}

	/**
	 * Retrieve Source column Name from the column mappings
	 *
	 * @param columnMappings
	 * @param name
	 */
	private String retrieveSourceColumnName(List<ColumnMapping> columnMappings, String name) {
		// The first mapping whose target name matches wins; null means no mapping.
		for (ColumnMapping colMap : columnMappings) {
			if (colMap.getTargetColumnName().equals(name)) {
				return colMap.getSourceColumnName();
			}
		}
		return null;
	}

	/**
	 * Retreive Column definition by column Name
	 *
	 * @param sourceTableDefinition
	 * @param sourceColumnName
	 * @return
	 */
	private Column retrieveColumnByName(TableDef sourceTableDefinition, String sourceColumnName) {
		for (Column col : sourceTableDefinition.getColumn()) {
			if (col.getName().equals(sourceColumnName)) {
				return col;
			}
		}
		return null;
	}

	/**
	 * Build table Definition using the source table definition and using the source table column definitions, without adding rowMetadata columns
	 *
	 * @param cdcDataflow
	 * @param tableDefinition
	 * @param serverId
	 * @param col
	 * @param tableMapping
	 * @param targetTableDefColNames
	 * @return
	 */
	private TableDef buildTableTargetDefinitionWithOutRowMetadata(CDCDataFlow cdcDataflow, TableDef tableDefinition,
			String serverId, List<CDCColumnDescription> col, TableMapping tableMapping,
			Set<String> targetTableDefColNames) {
		TableDef targetTableDefinition = new TableDef();
		DataConnection dataConnection = cdcDataflow.getTargetDataConnection();
		targetTableDefinition.setDbmsType(CDCColumnAdapter.retrieveDbmsType(dataConnection.retrieveCDCDatabaseType()));
		targetTableDefinition.setLabel(TABLE_DEF_PREFIX + serverId + "_" + tableDefIndex);
		tableDefIndex++;
		targetTableDefinition = addColumnsForKafka(tableDefinition, targetTableDefinition, cdcDataflow,
				tableMapping, targetTableDefColNames);
		return targetTableDefinition;
	}

	/**
	 * Add rowMetadata columns using table mapping &&  column mappings information
	 *
	 * @param targetTableDefinition
	 * @param cdcDataflow
	 * @param tableMapping
	 * @param targetTableDefColNames
	 * @return
	 */
	private TableDef addRowMetadataWithTableMapping(TableDef targetTableDefinition, CDCDataFlow cdcDataflow,
													TableMapping tableMapping, Set<String> targetTableDefColNames) {
		// The table mapping's included row metadata wins when it is non-empty; otherwise the
		// dataflow's row metadata is used. Only INCLUDE entries are added, as in
		// addRowMetadatas.
		TreeMap<String, String> sortedRowMetadata = new TreeMap<>(new CDCRowMetadataComparator());
		sortedRowMetadata.putAll(tableMapping.getIncludedCDCRowMetadata() != null
				&& !tableMapping.getIncludedCDCRowMetadata().isEmpty() ? tableMapping.getIncludedCDCRowMetadata()
				: cdcDataflow.getTargetCDCRowMetadatas());
		for (Map.Entry<String, String> cdcRowMetadata : sortedRowMetadata.entrySet()) {
			Column targetColumn = TargetMetadataMapping.getCDCRowMetadataColumn(CDCRowMetadata.valueOf(cdcRowMetadata.getKey()));
			if (CDCRowMetadataOption.INCLUDE.name().equals(cdcRowMetadata.getValue())
					&& targetColumn != null && !targetTableDefColNames.contains(targetColumn.getName())) {
				targetColumn.setOrdinal(String.valueOf(targetTableDefinition.getColumn().size() + 1));
				targetColumn.setSeqNo("0");
				targetTableDefinition.getColumn().add(targetColumn);
			}
		}
		return targetTableDefinition;
	}
}
