/*
 * Builds CDCTable objects from fetched rows of catalog, schema and table name, adjusting the names
 * for some database types.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.util.ArrayList;
import java.util.List;

import omnienterprise.metadata.model.CDCDatabaseType;
import omnienterprise.oe.CDCTable;

public class TableFetchProcessor extends FetchProcessor {

	private static final Integer CATEGORY_INDEX = 0;
	private static final Integer SCHEMA_INDEX = 1;
	private static final Integer TABLE_INDEX = 2;

	public List<CDCTable> getTables(CDCDatabaseConnection cdcDatabaseConnection) {
		List<CDCTable> cdcTableList = new ArrayList<>();


		for (String[] result : getResultContent()) {
			String schema = result[SCHEMA_INDEX];
			String catalog = result[CATEGORY_INDEX];
			String table = null;

			// For SQL Server and Kafka the schema is folded into the table name and then cleared.
			// For example, row (db, dbo, orders) gives catalog db, an empty schema and table
			// dbo.orders. An empty schema leaves the table name alone.
			if (cdcDatabaseConnection.getType().equals(CDCDatabaseType.SQL_SERVER) || cdcDatabaseConnection.getType().equals(CDCDatabaseType.KAFKA)){
				if (!schema.isEmpty()){
					table = schema + "." + result[TABLE_INDEX];
					schema = "";
				} else {
					table = result[TABLE_INDEX];
				}

			} else {
				table = result[TABLE_INDEX];
			}

			cdcTableList.add(new CDCTable(catalog, schema, table));
		}
		return cdcTableList;
	}
}
