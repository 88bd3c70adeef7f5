package com.melrotra.dmx.connector;

import java.util.List;

/**
 * Describes an optional or required parameter of a connector, its 
 * connections or its input/output (I/O) channels.
 * 
 */
public final class ParameterMetadata {
    /**
     * Description of one value of an enumerated parameter.
     */
    public static final class EnumDescription 
    {
        /** 
         * keyword associated with this enumeration value.
         */
        private String dtlKeyword;
        
        /**
         * value name as displayed to the user
         */
        private String displayName;

        /**
         * @return the dtlKeyword
         */
        public String getDtlKeyword() {
            // EnumDescription has no constructor with arguments, so both its fields stay null
            // until their setters are called.
            return dtlKeyword;
        }

        /**
         * @param dtlKeyword the dtlKeyword to set
         */
        public void setDtlKeyword(String dtlKeyword) {
            this.dtlKeyword = dtlKeyword;
        }

        /**
         * @return the displayName
         */
        public String getDisplayName() {
            return displayName;
        }

        /**
         * @param displayName the displayName to set
         */
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }
    
     /**
      * The type decides how a value is checked and shown; changing a parameter's type changes what
      * input the user can give.
      */
     public enum ParameterType
     {
        PARAMETER_TYPE_STRING,
        /**
         * A value of this type is a secret and should be masked wherever it is shown.
         */
        PARAMETER_TYPE_PASSWORD,
        PARAMETER_TYPE_BOOL,
        PARAMETER_TYPE_NUMBER,
        PARAMETER_TYPE_SCIENTIFIC_NUMBER,
        /**
         * Only this type uses enumDescriptions, whose dtlKeyword values give the allowed values.
         */
        PARAMETER_TYPE_ENUM,
        PARAMETER_TYPE_FILEPATH,
        PARAMETER_TYPE_DATE,
        PARAMETER_TYPE_DATETIME
     }
     
    /**
     * No getter or setter reads or writes this field.
     */
    private String property;

    /**
     * keyword that names the parameter.
     */
    private String dtlKeyword;
    
    /** 
     * type of the parameter, used to validate the value and present the option 
     * in the GUI
     */
    private ParameterType parameterType;

    /**
     * value indicating whether the parameter must be specified
     */
    private boolean isRequired;

    /**
     * shorter string representation of the parameter.
     */
    private String shortName;

    /**
     * description of the parameter shown to the user.
     */
    private String description;

    /**
     * default value of the parameter.
     */
    private String defaultValue;

    /**
     * list of the allowed values if the parameter's type is
     * PARAMETER_TYPE_ENUM.
     */
    private List<EnumDescription> enumDescriptions;

    /**
     * Every field starts null, and isRequired starts false, so each one must be set through its
     * setter before use.
     */
    public ParameterMetadata()
    {
        
    }
    
    /**
     * Creates the metadata of a parameter.
     * @param dtlKeyword dtlKeyword
     * @param parameterType parameterType
     * @param isRequired isRequired
     * @param shortName shortName
     * @param description description
     * @param defaultValue defaultValue
     * @param enumDescriptions enumDescriptions
     */
    public ParameterMetadata(String dtlKeyword,
                             ParameterType parameterType,
                             boolean       isRequired,
                             String        shortName,
                             String        description,
                             String        defaultValue,
                             List<EnumDescription> enumDescriptions)
    {
        // All arguments are stored as given, without checks, so null keywords and names are
        // accepted.
        this.dtlKeyword = dtlKeyword;
        this.parameterType = parameterType;
        this.isRequired = isRequired;
        this.shortName = shortName;
        this.description = description;
        this.defaultValue = defaultValue;
        // The list is held by reference, not copied, so later changes to the caller's list change
        // this parameter's allowed values.
        this.enumDescriptions = enumDescriptions;
    }

    
    // getters and setters
    
    /**
     * @return the dtlKeyword
     */
    public String getDtlKeyword() {
        return dtlKeyword;
    }

    /**
     * @param dtlKeyword the dtlKeyword to set
     */
    public void setDtlKeyword(String dtlKeyword) {
        this.dtlKeyword = dtlKeyword;
    }

    /**
     * @return the parameterType
     */
    public ParameterType getParameterType() {
        return parameterType;
    }

    /**
     * @param parameterType the parameterType to set
     */
    public void setParameterType(ParameterType parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * @return the isRequired
     */
    public boolean isRequired() {
        return isRequired;
    }

    /**
     * @param isRequired the isRequired to set
     */
    public void setRequired(boolean isRequired) {
        // The setter is named setRequired while the getter is isRequired, following bean naming
        // for a boolean.
        this.isRequired = isRequired;
    }

    /**
     * @return the shortName
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * @param shortName the shortName to set
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @return the enumDescriptions
     */
    public List<EnumDescription> getEnumDescriptions() {
        // Returns the stored list itself, which may be null; changes made through it alter this
        // metadata.
        return enumDescriptions;
    }

    /**
     * @param enumDescriptions the enumDescriptions to set
     */
    public void setEnumDescriptions(List<EnumDescription> enumDescriptions) {
        // Replaces the list reference; the previous list is not copied or merged.
        this.enumDescriptions = enumDescriptions;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_STRING}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_CONNECTION_HOSTNAME = "_HOSTNAME";

    /**
     * @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_STRING}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_CONNECTION_USERNAME = "_USERNAME";

    /**
     * @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_PASSWORD}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_CONNECTION_PASSWORD = "_PASSWORD";

    /**
     * @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_STRING}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_CONNECTION_STREAM = "_STREAM";

    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_ENUM}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_TARGET_DISPOSITION = "_DISPOSITION";

    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_ENUM}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_TARGET_AUTHENTICATION = "_AUTHENTICATION";

    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_STRING}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_TARGET_PROXY = "_PROXY";

    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_ENUM}  instead.
     */
    @Deprecated
    public static final String DATA_SOURCE_TYPE = "_DATA_SOURCE_TYPE";
    
    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_STRING}  instead.
     */
    @Deprecated
    public static final String DATA_DRIVER_NAME = "_DRIVERNAME";
    
    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_STRING}  instead.
     */
    @Deprecated
    public static final String DATA_SOURCE_NAME = "_DATASOURCENAME";
    
    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_FILEPATH}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_CONNECTION_PRIVATE_KEY = "_PRIVATEKEY";

    /**
     *  @deprecated Use {@link ParameterMetadata.ParameterType#PARAMETER_TYPE_BOOL}  instead.
     */
    @Deprecated
    public static final String RESERVED_KEYWORD_CONNECTION_VERIFY = "_VERIFY";
}
