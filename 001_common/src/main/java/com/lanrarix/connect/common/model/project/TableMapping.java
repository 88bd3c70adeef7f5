/*
 * Holds one table mapping: a delimited source key, a delimited target value, optional column
 * mappings, and schema and row metadata. Lombok generates the accessors and constructors, and
 * Jackson skips unknown JSON fields. The helper methods split the key or the value on a delimiter
 * the caller chooses.
 */
package com.lanrarix.connect.common.model.project;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableMapping implements Serializable {
    private static final long serialVersionUID = -8450317673791272316L;
    private String key;
    private String value;
    private List<ColumnMapping> columnMappings;
    private boolean hasCustomColMappings;
    private TableMappingType type;
    private Map<String, String> includedCDCRowMetadata;
    private String schemaVersion;
    private String schemaId;
    private String sourceTableId;
    private String targetTableId;

    /**
     * The topic is the first of exactly two value parts. For example, "t1|s1" with "|" gives "t1";
     * any other part count gives null.
     */
    public String getTopic(String delimiter){
        // Pattern.quote makes a delimiter such as "." match literally, and split drops trailing
        // empty parts, so "a|b|" still counts as two.
        String[] valueArray =value.split(Pattern.quote(delimiter));
        if(valueArray.length == 2) {
            return valueArray[0];
        }
        return null;
    }

    public String getSubject(String delimiter){
        String[] valueArray =value.split(Pattern.quote(delimiter));
        if(valueArray.length == 2) {
            return valueArray[1];
        }
        return null;
    }

    /**
     * Only a three-part key has a catalog: "db.sales.orders" with "." gives "db", while
     * "sales.orders" gives null.
     */
    public String getSourceCatalog(String delimiter) {
        String[] keyArray = key.split(Pattern.quote(delimiter));
        if (keyArray.length != 3) {
            return null;
        }
        return keyArray[0];
    }

    public String getSourceSchema(String delimiter) {
        String[] keyArray = key.split(Pattern.quote(delimiter));
        if (keyArray.length == 2) {
            return keyArray[0];
        }
        if (keyArray.length == 3) {
            return keyArray[1];
        }
        return null;
    }

    /**
     * The table is the last part of a two- or three-part key.
     */
    public String getSourceTable(String delimiter) {
        String[] keyArray = key.split(Pattern.quote(delimiter));
        if (keyArray.length == 2) {
            return keyArray[1];
        }
        if (keyArray.length == 3) {
            return keyArray[2];
        }
        return null;
    }
}
