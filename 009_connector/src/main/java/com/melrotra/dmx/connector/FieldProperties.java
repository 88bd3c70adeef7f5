package com.melrotra.dmx.connector;

import java.io.Serializable;

/**
 * Metadata for a field in a record.
 */
public final class FieldProperties implements Serializable {
    /**
     * Fixed so serialized instances stay readable; changing it makes reading earlier streams fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 8119983700996666000L;

    /**
     * The name of the field.
     */
    private String name;

    /**
     * The logical type of the field.
     */
    private DataType dataType;

    /**
     * The maximum field size, in bytes.
     */
    private int size;

    /**
     * Bit field of usage flags for the field, such as primary key, partition
     * or source-only field. Any combination is possible. If there is no
     * value that applies to a particular field, the value should be zero.
     * 
     * @see {@link com.melrotra.dmx.connector.FieldProperties#PARTITIION PARTITIION}
     * @see {@link com.melrotra.dmx.connector.FieldProperties#SOURCE_ONLY_FIELD SOURCE_ONLY_FIELD}
     * @see {@link com.melrotra.dmx.connector.FieldProperties#PRIMARYKEY PRIMARYKEY}
     */
    private int usageIndicator = 0;

    /**
     * A boolean to indicate if the field value can be null.
     * 
     * <ul>
     * <li><strong>true</strong>: The field value can be null.</li>
     * <li><strong>false</strong>: The field value cannot be null.</li>
     * </ul>
     */
    private boolean isNullable;

    /**
     * The field encoding type.
     * 
     * @see {@link com.melrotra.dmx.connector.Encoding Encoding}
     */
    private Encoding encoding;

    /**
     * If the field's data type is
     * {@link com.melrotra.dmx.connector.DataType DataType.DATA_TYPE_DATETIME},
     * indicates the datetime format in use.
     */
    private String dateTimeFormat;

    /**
     * The symbol used as the decimal point.
     */
    private String decimalPoint;

    /**
     * The symbol used to separate groups of three digits, for example,
     * 4,356 or 4.356.
     */
    private String digitGroupingSymbol;

    /**
     * The scale of the field; -1 if not set.
     */
    private int scale = -1;
    
    /**
     * Indicates whether the field is of variable length or not.
     */
    private boolean isVariableLength;
    
    
    /**
     * Native data type in source as String.
     *      For example, VARCHAR2.
     */
    private String nativeTypeName;
    
    /**
     * Field is a primary key.
     */
    public final static int PRIMARYKEY = 0x1;

    /**
     * Field is used to partition the data.
     */
    public final static int PARTITIION = 0x02;

    /**
     * Field should only be used for source connectors.
     */
    public final static int SOURCE_ONLY_FIELD = 0x04;

    /**
     * A default value has been set to the column.
     */
    public final static int DEFAULTVALUE = 0x00000010;

    /**
     * This is an identity column.
     */
    public final static int IDENTITYCOLUMN = 0x00000020;
    
    /**
     * Field is a union column
     */
    public final static int UNIONCOLUMN =  0x00000040;


    /**
     * Field is a map column
     */
    public final static int MAPCOLUMN = 0x00000080;
    
    /**
     * Field is a variable length column
     */
    public final static int VARIABLELENGTHCOLUMN = 0x00000100;

    /**
     * Every field is assigned here, so the -1 scale default only remains if a caller passes -1.
     */
    public FieldProperties(String name, DataType datatype, int size,
            boolean isNullable, Encoding encoding, String dateTimeFormat,
            String decimalPoint, String digitGroupingSymbol, int usage_indicator, int scale, boolean isVariableLength, String nativeDataTypeName) {
        this.name = name;
        this.dataType = datatype;
        this.size = size;
        this.isNullable = isNullable;
        this.encoding = encoding;
        this.dateTimeFormat = dateTimeFormat;
        this.decimalPoint = decimalPoint;
        this.digitGroupingSymbol = digitGroupingSymbol;
        // This replaces the zero set on the field, not combines with it.
        this.usageIndicator = usage_indicator;
        this.scale = scale;
        this.isVariableLength = isVariableLength;
        this.nativeTypeName = nativeDataTypeName;
    }

    /**
     * nativeTypeName becomes an empty string here, not null.
     */
    public FieldProperties(String name, DataType datatype, int size,
            boolean isNullable, Encoding encoding, String dateTimeFormat,
            String decimalPoint, String digitGroupingSymbol,
            int usage_indicator, int scale, boolean isVariableLength) {
        this(name, datatype, size, isNullable, encoding, dateTimeFormat,
                decimalPoint, digitGroupingSymbol, usage_indicator, scale,
                isVariableLength, "");
    }

    /**
     * Constructor with no usage indicator and a scale of zero.
     */
    public FieldProperties(String name, DataType datatype, int size,
            boolean isNullable, Encoding encoding, String dateTimeFormat,
            String decimalPoint, String digitGroupingSymbol,
            boolean isVariableLength) {
        // Usage flags and scale are both passed as zero.
        this(name, datatype, size, isNullable, encoding, dateTimeFormat,
                decimalPoint, digitGroupingSymbol, 0, 0, isVariableLength);
    }

    public FieldProperties(String name, DataType datatype, int size,
            boolean isNullable, Encoding encoding, String dateTimeFormat,
            String decimalPoint, String digitGroupingSymbol,
            int usage_indicator, boolean isVariableLength) {
        // Scale is zero here, not the -1 "not set" value.
        this(name, datatype, size, isNullable, encoding, dateTimeFormat,
                decimalPoint, digitGroupingSymbol, usage_indicator, 0,
                isVariableLength);
    }

    public String getName() {
        return name;
    }

    /**
     * Name, usage flags and native type name are the only properties that can change after
     * construction.
     */
    public void setName(String name) {
        this.name = name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getSize() {
        return size;
    }

    public boolean isNullable() {
        return isNullable;
    }

    public Encoding getEncoding() {
        return encoding;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public String getDecimalPoint() {
        return decimalPoint;
    }

    public String getDigitGroupingSymbol() {
        return digitGroupingSymbol;
    }

    /**
     * Test a flag with a bitwise AND, for example (getUsageIndicator() & PRIMARYKEY) != 0.
     */
    public int getUsageIndicator() {
        return usageIndicator;
    }

    /**
     * Adds the given flags to the usage indicator.
     */
    public void setUsageIndicator(int usageIndicator) {
        // Flags can only be added this way, never cleared: a value of 0x1 followed by
        // setUsageIndicator(0x4) gives 0x5, and passing 0 leaves it unchanged.
        this.usageIndicator |= usageIndicator;
    }

    public int getScale() {
        return scale;
    }
    
    /**
     * This boolean and the VARIABLELENGTHCOLUMN flag are set separately; nothing here keeps them
     * in step.
     */
    public boolean isVariableLength() {
        return isVariableLength;
    }
    
    public void setNativeTypeName(String nativeTypeName) {
        this.nativeTypeName = nativeTypeName;
    }
    
    public String getNativeTypeName() {
        return nativeTypeName;
    }
}
