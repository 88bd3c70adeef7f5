/*
 * Describes one column of a record layout as a Jackson-mapped bean, with annotations binding short
 * JSON keys such as "il", "ol", "p" and "s" to the lengths, precision and scale. The textual type
 * and its numeric code are kept together, and MetadataRecord indexes instances by getColName.
 */
package com.lanrarix.sqdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanrarix.sqdata.record.common.ColType;

public class MetadataField {
    private String colName;

    private String typeName;
    private int type;
    private int colNo;
    private boolean isNullable;
    private int internalLen;
    private int externalLen;
    private int precision;
    private int scale;
    private String dependingOnName;
    private String parentName;
    private String childName;
    private String siblingName;
    private String redifineName;
    private int times;
    private int occurs;
    private int ccsid;
    /**
     * Package-private, unlike the other fields, and exposed only through getExtendedTypeName.
     */
    String extendedTypeName;

    @JsonProperty("ccsid")
    public int getCcsid() {
        return ccsid;
    }

    @JsonProperty("ccsid")
    public void setCcsid(int val) {
        this.ccsid = val;
    }

    @JsonProperty("name")
    public String getColName() {
        return colName;
    }

    @JsonProperty("type")
    public String getTypeName() {
        return typeName;
    }

    /**
     * Setter for the "type" key; it also derives the numeric type through ColType.getTypeFromName,
     * so the name and the code only agree when the name is set through this method.
     */
    @JsonProperty("type")
    public void putTypeName(String value) {
        this.type = ColType.getTypeFromName(value);
        this.typeName = value;
    }

    /**
     * Carries no JSON annotation; in the code here only putTypeName assigns this value.
     */
    public int getType() {
        return type;
    }

    @JsonProperty("no")
    public int getColNo() {
        return colNo;
    }

    @JsonProperty("nullable")
    public boolean isNullable() {
        return isNullable;
    }

    @JsonProperty("il")
    public int getInternalLen() {
        return internalLen;
    }

    @JsonProperty("ol")
    public int getExternalLen() {
        return externalLen;
    }

    @JsonProperty("p")
    public int getPrecision() {
        return precision;
    }

    @JsonProperty("s")
    public int getScale() {
        return scale;
    }

    @JsonProperty("depending_on")
    public String getDependingOnName() {
        return dependingOnName;
    }

    @JsonProperty("parent")
    public String getParentName() {
        return parentName;
    }

    @JsonProperty("child")
    public String getChildName() {
        return childName;
    }

    @JsonProperty("sibling")
    public String getSiblingName() {
        return siblingName;
    }

    @JsonProperty("redefine")
    public String getRedineName() {
        return redifineName;
    }

    @JsonProperty("times")
    public int getArraySize() {
        return times;
    }

    /**
     * Reads the occurs field under the "occno" key.
     */
    @JsonProperty("occno")
    public int getIndex() {
        return occurs;
    }

    @JsonProperty("extended_type")
    public String getExtendedTypeName() {
        return extendedTypeName;
    }

}
