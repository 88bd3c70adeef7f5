/*
 * Package-private holder of SQL text for reading catalog data from several database systems:
 * schemas, tables, indexes, columns and server settings. It has no methods. Callers fill the %s
 * slots by position, so the argument order given for each template matters.
 */
package com.melrotra.cdclistener.client;

class RunSQLCommand {
	
	static final String DB2Z_GETSCHEMAS = "select distinct creator from sysibm.systables where creator like '%s' order by creator" ;
	static final String DB2I_GETSCHEMAS = "select distinct table_schema from qsys2.systables where table_schema like '%s' order by table_schema" ;
	/**
	 * Once formatted, %% becomes a single %, so the table-name filter matches every name; only the
	 * schema slot is filled.
	 */
	static final String DB2I_GETTABLES = "select ' ',a.table_name from qsys2.systables a left outer join qsys2.systables b on a.base_table_schema = b.table_schema and a.base_table_name = b.table_name" +
										 "\twhere a.table_schema like '%s' and a.table_name like '%%' and a.table_type in ('P','T','A') with ur" ;
	/**
	 * Takes four slots: schema and table for the index branch (matched with LIKE), then schema and
	 * table again for the primary-key branch (exact match). Primary keys come back with 'P' in the
	 * uniqueness column and 'A' as the ordering. Sorting on columns 1, 2 and 5 keeps each index's
	 * key columns together in position order.
	 */
	static final String DB2I_GETINDEXS = "select i.index_schema, i.index_name, i.is_unique, c.column_name, c.ordinal_position,  c.ordering," +
										 "i.table_schema, i.table_name from qsys2.sysindexes i, qsys2.syskeys c where i.table_schema like '%s' and i.table_name like '%s' " +
										 " and c.index_schema = i.index_schema and c.index_name = i.index_name" +
									     " UNION select i.constraint_schema, i.constraint_name, 'P', c.column_name, c.ordinal_position, 'A'," +
										 "   i.table_schema, i.table_name" +
									     "   from qsys2.syscst i, qsys2.syskeycst c " +
										 " where i.constraint_type = 'PRIMARY KEY' and i.table_schema = '%s' and i.table_name = '%s' and c.constraint_schema = i.constraint_schema and c.constraint_name = i.constraint_name " +
									     " order by 1, 2, 5" ;
	/**
	 * The slot order is file then library, the reverse of the other templates; only rows with
	 * DBXATR='PF' are read.
	 */
	static final String DB2I_GETINDEX_DDS = "select i.DBKLIB,f.DBIFLD, x.DBXUNQ, f.DBILFL, f.DBIPOS,i.DBKORD, x.DBXFIL, x.DBXLIB" +
											 " from QSYS.QADBKFLD i, QSYS.QADBIFLD f, QSYS.QADBXREF x" +
											 " where x.DBXFIL like '%s' and x.DBXLIB like '%s' and x.DBXATR='PF'" +
											 " and f.DBIFLD=i.DBKFLD and i.DBKLIB= x.DBXLIB and i.DBKFIL=x.DBXFIL and f.DBILIB=x.DBXLIB and f.DBIFIL=x.DBXFIL" +
											 " order by 1, 2, 5" ;
	/**
	 * Two slots, schema then table, both matched with LIKE.
	 */
	static final String DB2I_GETCOLUMNS = "select table_schema, table_name, column_name, data_type, character_maximum_length, numeric_precision, numeric_scale, is_nullable, ordinal_position, ccsid, length,column_text,DATETIME_PRECISION" +
										  " from qsys2.syscolumns where table_schema like '%s' and table_name like '%s' with ur" ;
	static final String SQLSERVER_GETSCHEMAS = "select CAST(d.name AS varchar(128)) AS dbname from master.dbo.sysdatabases d where d.name not in ('master','model','tempdb','omnirep') order by d.name asc" ;
	static final String ACCESS_DATABASE = "use %s";
	/**
	 * Slots are database, schema and table; a nonzero count means a table exists with both checked
	 * object properties equal to 1.
	 */
	static final String IS_SYSTEM_TABLE = "select count(*) as systemTable from [%s].sys.all_objects t where t.schema_id=(SELECT SCHEMA_ID('%s')) and t.name='%s' and OBJECTPROPERTY(t.object_id,N'IsTable')=1 and OBJECTPROPERTY(t.object_id,N'IsMSShipped')=1";
	static final String IS_RAC_REQUEST = "select value from v$parameter where name='cluster_database'";// check if oracle is using RAC
	static final String GET_RAC_ASM_GROUPS = "select NAME from v$asm_diskgroup";// find the ASM groups which is usually disk array
	static final String IS_MAX_STRING_SIZE_EXTENDED_REQUEST = "select value from v$parameter where name='max_string_size'";// check if column size has total 4000 bytes
	static final String NCHAR_CHARSET_REQUEST = "select value from nls_database_parameters where parameter='NLS_NCHAR_CHARACTERSET'";
	static final String SQL_SERVER_DATA_DIRECTORY = "select filename from master..sysfiles where name = 'master'" ;
	/**
	 * Slots are database, index name and table name; the leading use statement switches database
	 * before the lookup.
	 */
	static final String CLUSTERED_SEGMENT_REQUEST="use [%s];"
			+ "select s.indid, " 
			+ "s.OrigFillFactor, " 
			+ "s.status, " 
			+ "(select groupname from sysfilegroups where groupid= s.groupid) as filegroup "
			+ "from sysindexes s INNER JOIN sys.objects o ON s.id=o.object_id where s.name=N'%s' and o.name=N'%s';" ;
	static final String SNOWLFAKE_SHOW_WAREHOUSES= "SHOW WAREHOUSES";
	/**
	 * Slots are owner, table and column, in that order.
	 */
	static final String RETRIEVE_ORACLE_SRID = "SELECT SRID FROM ALL_SDO_GEOM_METADATA WHERE owner='%s' and table_name='%s' and column_name='%s'" ;
}
