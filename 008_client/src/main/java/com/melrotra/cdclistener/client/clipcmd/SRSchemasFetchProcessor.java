/*
 * Turns each fetched result row into a CDCSRSchemaInfo, passing positions 0 to 4 to the
 * constructor in order.
 */
package com.melrotra.cdclistener.client.clipcmd;

import java.util.ArrayList;
import java.util.List;

import omnienterprise.metadata.model.CDCSRSchemaInfo;

public class SRSchemasFetchProcessor extends FetchProcessor  {

	public static final Integer VERSION_INDEX = 0;
	public static final Integer SCHEMA_ID_INDEX = 1;
	public static final Integer COMPATIBILTIY_INDEX = 2;
	public static final Integer TYPE_INDEX = 3;
	public static final Integer SCHEMA_INDEX = 4;


	public List<CDCSRSchemaInfo> getSRSchemas() {
		List<CDCSRSchemaInfo> schemas = new ArrayList<>(getResultContent().size());

		for (String[] result : getResultContent()) {
			// The first constructor argument is always null here; a row with fewer than five
			// entries makes the indexing throw.
			CDCSRSchemaInfo schema = new CDCSRSchemaInfo(null,result[VERSION_INDEX], result[SCHEMA_ID_INDEX], result[COMPATIBILTIY_INDEX], result[TYPE_INDEX], result[SCHEMA_INDEX]);
			schemas.add(schema);
		}

		return schemas;
	}
}
