/*
 * Defines the parameter names a CDC data flow target can carry, and the default values, validation
 * and size derivation for them. A static initializer fills shared default maps. A Kafka base map
 * is copied into CSV and JSON variants, and a Snowflake map and a BigQuery map get their batch and
 * staging keys from two initializer methods. getParametersForTarget hands out a copy of one map,
 * chosen by the target's connection type and message format. checkParameterValueType validates one
 * raw name and value by throwing on bad input. The two calculate methods turn a size and unit
 * format into a number, which is either capped or rejected.
 */
package com.lanrarix.connect.common.model.project;

import com.lanrarix.connect.common.model.dataconnection.ConnectionType;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public enum CDCDataFlowTargetParameters {
    ACKNOWLEDGMENT, CLIENT_ID, PARTITION_MESSAGES_BY, MESSAGE_FORMAT, INCLUDE_IMAGE_OPTION, ADD_BEFORE_VALUES, LOB_SEND_BEFORE, LOB_NO_CHANGES_MESSAGE, LOB_MAX_SIZE, LOB_MAX_SIZE_FORMAT, ENABLE_TRANSACTION_BUNDLING, TRANSACTION_BUNDLING_LIMIT, SCHEMA_REGISTRY_ID,
    MESSAGE_FORMAT_QUOTE_CHARACTER, MESSAGE_FORMAT_NULL_STRING, MESSAGE_FORMAT_FIELD_DELIMITER, MESSAGE_FORMAT_RECORD_DELIMITER, PREFIX_MESSAGES_WITH_TABLENAME, OMIT_NULL, REMOVE_TRAILING_BLANKS,
    COPY_TARGET_APPLY_MODE, UNPROTECTED_COLLISION_RESOLUTION,
    SNOWFLAKE_WAREHOUSE, SNOWFLAKE_DATABASE, SNOWFLAKE_SCHEMA, SNOWFLAKE_CREATE_TABLE, SNOWFLAKE_STAGING_STORAGE_INTEGRATION,
    CONNECTION_TYPE, CDWH_STAGING_TYPE, CDWH_STAGING_SCHEMA, CDWH_STAGING_DIRECTORY, CDWH_BATCH_DURATION, CDWH_BATCH_DURATION_LIMIT, CDWH_BATCH_DURATION_FORMAT, CDWH_BATCH_SIZE, CDWH_BATCH_SIZE_LIMIT, CDWH_BATCH_SIZE_FORMAT,
    S3_AUTH_METHOD, S3_ACCESS_KEY, S3_SECRET_KEY, S3_SESSIONTOKEN, AZURE_AUTH_METHOD, AZURE_SASTOKEN, AZURE_ACCOUNT_NAME, AZURE_ACCESSTOKEN, GCS_AUTH_METHOD, GCS_SERVICEACCOUNT, GCS_AUTH_USE_DATACONNECTION_SERVICEACCOUNT;

    /**
     * Inclusive bounds that checkParameterValueType enforces on TRANSACTION_BUNDLING_LIMIT.
     */
    private static final int TRANSACTION_BUNDLE_MAX = 10000;
    private static final int TRANSACTION_BUNDLE_MIN = 100;
    /**
     * Byte bounds that calculateMaxLobSize applies after multiplying the size by its format's unit
     * multiplier.
     */
    private static final int LOB_MAX_SIZE_UPPER = 2000000000;
    private static final int LOB_MAX_SIZE_LOWER = 100;
    /**
     * Returned by calculateMaxLobSize when either the size or the format parameter is absent.
     */
    private static final int LOB_MAX_SIZE_DEFAULT = 50000;
    private static final int SNOWFLAKE_BATCH_SIZE_DEFAULT = 1000000;
    /**
     * Upper cap used by calculateSnowflakeBatchSize. It has no matching lower bound.
     */
    private static final int SNOWFLAKE_MAX_BATCH_SIZE = 100000000;
    private static final String LOB_NO_CHANGES_MESSAGE_DEFAULT = "XXXXX";

    /*
     * Default parameters for target of dataconnection type Kafka.
     */
    private static final EnumMap<CDCDataFlowTargetParameters, String> parametersForKafka = new EnumMap<>(CDCDataFlowTargetParameters.class);
    /**
     * The CSV and JSON maps start as copies of the Kafka base map and then add or override
     * format-specific keys.
     */
    private static final EnumMap<CDCDataFlowTargetParameters, String> parametersForKafkaCSV = new EnumMap<>(CDCDataFlowTargetParameters.class);
    private static final EnumMap<CDCDataFlowTargetParameters, String> parametersForKafkaJSON = new EnumMap<>(CDCDataFlowTargetParameters.class);
    private static final EnumMap<CDCDataFlowTargetParameters, String> parametersForKafkaAVRO = new EnumMap<>(CDCDataFlowTargetParameters.class);


    /*
     * Default parameters for target of dataconnection type Snowflake.
     */
    private static final EnumMap<CDCDataFlowTargetParameters, String> parametersForSnowflake = new EnumMap<>(CDCDataFlowTargetParameters.class);


    private static final EnumMap<CDCDataFlowTargetParameters, String> parametersForBigQuery = new EnumMap<>(CDCDataFlowTargetParameters.class);


    static {
        // The base Kafka map must be filled before the putAll calls below, because those copy
        // whatever it holds at that moment.
        parametersForKafka.put(ACKNOWLEDGMENT, CDCDataFlowTargetAcknowledgmentOption.WAIT_SINGLE_BROKER.toString());
        // A null value keeps the key present with no default. EnumMap accepts null values, so the
        // key still appears in the copies handed to callers.
        parametersForKafka.put(CLIENT_ID, null); // no default
        parametersForKafka.put(MESSAGE_FORMAT, CDCDataFlowTargetMessageFormatOption.CSV.toString());
        parametersForKafka.put(PARTITION_MESSAGES_BY, CDCDataFlowTargetPartitionMessagesOption.TABLE_NAME.toString());
        parametersForKafka.put(LOB_SEND_BEFORE, CDCDataFlowTrueFalseOption.FALSE.toString());
        parametersForKafka.put(LOB_NO_CHANGES_MESSAGE, LOB_NO_CHANGES_MESSAGE_DEFAULT);
        parametersForKafka.put(LOB_MAX_SIZE, String.valueOf(LOB_MAX_SIZE_DEFAULT));
        parametersForKafka.put(LOB_MAX_SIZE_FORMAT, CDCDataFlowTargetLOBMaxSizeFormatOption.bytes.toString());
        parametersForKafka.put(ENABLE_TRANSACTION_BUNDLING, CDCDataFlowTrueFalseOption.FALSE.toString());
        parametersForKafka.put(TRANSACTION_BUNDLING_LIMIT, null);

        // putAll runs first so that the later puts in this group override base entries rather than
        // being overwritten by them.
        parametersForKafkaCSV.putAll(parametersForKafka);
        parametersForKafkaCSV.put(PREFIX_MESSAGES_WITH_TABLENAME, CDCDataFlowTrueFalseOption.TRUE.toString());
        parametersForKafkaCSV.put(MESSAGE_FORMAT_QUOTE_CHARACTER, null);
        parametersForKafkaCSV.put(MESSAGE_FORMAT_NULL_STRING, null);
        parametersForKafkaCSV.put(MESSAGE_FORMAT_FIELD_DELIMITER, null);
        parametersForKafkaCSV.put(MESSAGE_FORMAT_RECORD_DELIMITER, null);
        // CSV defaults to after-image only, while JSON below defaults to both images.
        parametersForKafkaCSV.put(INCLUDE_IMAGE_OPTION, CDCDataFlowTargetIncludeImageOption.AFTER_ONLY.toString());

        parametersForKafkaJSON.putAll(parametersForKafka);
        // The JSON booleans are stored in their "1"/"0" getValue form, which is the only form the
        // OMIT_NULL check accepts.
        parametersForKafkaJSON.put(OMIT_NULL, CDCDataFlowTrueFalseOption.TRUE.getValue());
        parametersForKafkaJSON.put(REMOVE_TRAILING_BLANKS, CDCDataFlowTrueFalseOption.FALSE.getValue());
        parametersForKafkaJSON.put(INCLUDE_IMAGE_OPTION, CDCDataFlowTargetIncludeImageOption.BOTH.toString());

        parametersForSnowflake.put(SNOWFLAKE_WAREHOUSE, null);
        parametersForSnowflake.put(SNOWFLAKE_DATABASE, null);
        parametersForSnowflake.put(SNOWFLAKE_SCHEMA, null);
        // "FALSE" is the enum-name form that checkParameterValueType accepts for
        // SNOWFLAKE_CREATE_TABLE.
        parametersForSnowflake.put(SNOWFLAKE_CREATE_TABLE, "FALSE");
        parametersForSnowflake.put(CDCDataFlowTargetParameters.SNOWFLAKE_STAGING_STORAGE_INTEGRATION, null);
        //Add CDWH target parameters
        initializeSnowflakeCDWHTargetParameters(parametersForSnowflake);
        initializeBigQueryCDWHTargetParameters(parametersForBigQuery);
    }


    /**
     * Puts the shared warehouse batch keys into the given map, with a default batch duration of 5
     * minutes. The staging type and all S3, Azure and GCS auth keys are present but have no
     * default.
     */
    private static void initializeSnowflakeCDWHTargetParameters(Map<CDCDataFlowTargetParameters, String> paramMap) {

        paramMap.put(CDWH_BATCH_SIZE, null);
        paramMap.put(CDWH_BATCH_SIZE_LIMIT, null);
        paramMap.put(CDWH_BATCH_DURATION_FORMAT, TimeFormat.MINUTES.toString());
        paramMap.put(CDWH_BATCH_DURATION, "5");
        paramMap.put(CDWH_BATCH_SIZE_FORMAT, SizeFormat.MILLION.toString());
        paramMap.put(CDWH_BATCH_DURATION_LIMIT, null);
        paramMap.put(CDCDataFlowTargetParameters.CDWH_STAGING_SCHEMA, null);
        paramMap.put(CDCDataFlowTargetParameters.CDWH_STAGING_DIRECTORY, null);

        paramMap.put(CDCDataFlowTargetParameters.CDWH_STAGING_TYPE, null);
        paramMap.put(CDCDataFlowTargetParameters.S3_AUTH_METHOD, null);
        paramMap.put(CDCDataFlowTargetParameters.S3_ACCESS_KEY, null);
        paramMap.put(CDCDataFlowTargetParameters.S3_SECRET_KEY, null);
        paramMap.put(CDCDataFlowTargetParameters.S3_SESSIONTOKEN, null);
        paramMap.put(CDCDataFlowTargetParameters.AZURE_AUTH_METHOD, null);
        paramMap.put(CDCDataFlowTargetParameters.AZURE_ACCOUNT_NAME, null);
        paramMap.put(CDCDataFlowTargetParameters.AZURE_ACCESSTOKEN, null);
        paramMap.put(CDCDataFlowTargetParameters.AZURE_SASTOKEN, null);
        paramMap.put(CDCDataFlowTargetParameters.GCS_AUTH_METHOD, null);
        paramMap.put(CDCDataFlowTargetParameters.GCS_SERVICEACCOUNT, null);

    }

    /**
     * Puts the same batch and duration defaults as the Snowflake initializer, but presets the
     * staging type and the GCS auth keys instead of leaving them null.
     */
    private static void initializeBigQueryCDWHTargetParameters(Map<CDCDataFlowTargetParameters, String> paramMap) {

        paramMap.put(CDWH_BATCH_SIZE, null);
        paramMap.put(CDWH_BATCH_SIZE_LIMIT, null);
        paramMap.put(CDWH_BATCH_DURATION_FORMAT, TimeFormat.MINUTES.toString());
        paramMap.put(CDWH_BATCH_DURATION, "5");
        paramMap.put(CDWH_BATCH_SIZE_FORMAT, SizeFormat.MILLION.toString());
        paramMap.put(CDWH_BATCH_DURATION_LIMIT, null);
        paramMap.put(CDCDataFlowTargetParameters.CDWH_STAGING_SCHEMA, null);
        paramMap.put(CDCDataFlowTargetParameters.CDWH_STAGING_DIRECTORY, null);

        // BigQuery stages on GCS by default, using the data connection's service account.
        paramMap.put(CDCDataFlowTargetParameters.CDWH_STAGING_TYPE, CDCDataFlowTargetCDWHStagingOptions.CDWH_STAGING_TYPE_GCS.name());
        paramMap.put(CDCDataFlowTargetParameters.GCS_AUTH_METHOD, CDCDataFlowTargetCDWHStagingOptions.GCS_SERVICEACCOUNT.name());
        paramMap.put(CDCDataFlowTargetParameters.GCS_SERVICEACCOUNT, null);
        paramMap.put(CDCDataFlowTargetParameters.GCS_AUTH_USE_DATACONNECTION_SERVICEACCOUNT, CDCDataFlowTargetCDWHStagingOptions.GCS_AUTH_USE_DATACONNECTION_SERVICEACCOUNT_TRUE.name());

    }

    /**
     * Returns a fresh copy, so a caller can modify it without changing the shared defaults used by
     * later calls.
     */
    public static Map<CDCDataFlowTargetParameters, String> getParametersForKafkaCSV() {
        return new EnumMap<>(parametersForKafkaCSV);
    }

    public static Map<CDCDataFlowTargetParameters, String> getParametersForKafkaJSON() {
        return new EnumMap<>(parametersForKafkaJSON);
    }

    /**
     * Chooses the default map from the target's data connection. With no data connection the
     * result is an empty map. The result is always a new copy.
     */
    public static Map<CDCDataFlowTargetParameters, String> getParametersForTarget(CDCDataFlowTarget target) {
        if (target.getDataConnection() == null)
            return new EnumMap<>(CDCDataFlowTargetParameters.class);
        else if (target.getDataConnection().getConnectionType().equals(ConnectionType.KAFKA)) {
            // The format is read from the target's string-keyed parameters by enum name and
            // compared exactly, so a value in a different case matches neither branch.
            String messageFormat = target.getParameters().get(MESSAGE_FORMAT.name());
            if (messageFormat != null) {
                if (messageFormat.equals(CDCDataFlowTargetMessageFormatOption.CSV.toString()))
                    return new EnumMap<>(parametersForKafkaCSV);
                else if (messageFormat.equals(CDCDataFlowTargetMessageFormatOption.JSON.toString()))
                    return new EnumMap<>(parametersForKafkaJSON);
                // Any non-null format that is neither the CSV nor the JSON string ends here.
                throw new IllegalArgumentException();
            } else {
                // A missing format falls back to CSV, which matches the MESSAGE_FORMAT default in
                // the base Kafka map.
                return new EnumMap<>(parametersForKafkaCSV);
            }
        } else if (target.getDataConnection().getConnectionType().equals(ConnectionType.SNOWFLAKE))
            return new EnumMap<>(parametersForSnowflake);
        else
            return new EnumMap<>(CDCDataFlowTargetParameters.class);
    }

    /**
     * Validates one parameter by letting a parse or valueOf throw IllegalArgumentException
     * (NumberFormatException is a subclass). It returns normally when the value is acceptable.
     */
    public static void checkParameterValueType(String parameter, String value) {
        // An unknown parameter name fails here with IllegalArgumentException before any value
        // check runs.
        switch (CDCDataFlowTargetParameters.valueOf(parameter)) {
            case ACKNOWLEDGMENT:
                // Uppercasing with a fixed English locale makes the option match case-insensitive,
                // so "wait_single_broker" passes as WAIT_SINGLE_BROKER.
                CDCDataFlowTargetAcknowledgmentOption.valueOf(value.toUpperCase(Locale.ENGLISH));
                break;
            case MESSAGE_FORMAT:
                CDCDataFlowTargetMessageFormatOption.valueOf(value.toUpperCase(Locale.ENGLISH));
                break;
            case INCLUDE_IMAGE_OPTION:
                CDCDataFlowTargetIncludeImageOption.valueOf(value.toUpperCase(Locale.ENGLISH));
                break;
            case PARTITION_MESSAGES_BY:
                CDCDataFlowTargetPartitionMessagesOption.valueOf(value.toUpperCase(Locale.ENGLISH));
                break;
            case LOB_MAX_SIZE:
            case CDWH_BATCH_SIZE:
                // Both parameters share this check. Zero and any positive int pass, a negative
                // number is rejected, and non-numeric text throws NumberFormatException.
                int batchSize = Integer.parseInt(value.toUpperCase(Locale.ENGLISH));
                if (batchSize < 0) {
                    throw new IllegalArgumentException();
                }
                break;
            case TRANSACTION_BUNDLING_LIMIT:
                int transactionBundlingLimit = Integer.parseInt(value.toUpperCase(Locale.ENGLISH));
                // For example, 50 and 10001 are rejected, while 100 and 10000 pass.
                if (transactionBundlingLimit > TRANSACTION_BUNDLE_MAX || transactionBundlingLimit < TRANSACTION_BUNDLE_MIN)
                    throw new IllegalArgumentException();
                break;
            case PREFIX_MESSAGES_WITH_TABLENAME:
            case ENABLE_TRANSACTION_BUNDLING:
            case SNOWFLAKE_CREATE_TABLE:
            case LOB_SEND_BEFORE:
                // These booleans are checked as enum names, so "true" or "FALSE" passes but "1"
                // does not.
                CDCDataFlowTrueFalseOption.valueOf(value.toUpperCase(Locale.ENGLISH));
                break;
            case OMIT_NULL:
            case REMOVE_TRAILING_BLANKS:
                // These booleans accept only the exact "1" or "0" values, unlike the group above.
                if (!(value.equals(CDCDataFlowTrueFalseOption.TRUE.getValue()) || value.equals(CDCDataFlowTrueFalseOption.FALSE.getValue())))
                    throw new IllegalArgumentException();
                break;
            case LOB_MAX_SIZE_FORMAT:
                // There is no uppercasing here, so the value must match the enum name case
                // exactly.
                CDCDataFlowTargetLOBMaxSizeFormatOption.valueOf(value);
                break;
            case CDWH_BATCH_DURATION_FORMAT:
                TimeFormat.valueOf(value);
                break;
            case COPY_TARGET_APPLY_MODE:
                CDCDataFlowCopyTargetApplyModeOption.valueOf(value.toUpperCase(Locale.ENGLISH));
                break;
            case UNPROTECTED_COLLISION_RESOLUTION:
                CDCDataFlowReplicationUnprotectedCollisionResolutionOption.valueOf(value.toUpperCase(Locale.ENGLISH));
                break;
            // Parameters without a case, such as CLIENT_ID or the Snowflake names, are accepted
            // unchecked.
            default:
                break;
        }
    }

    /**
     * Derives the LOB size limit in bytes. When issueException is true, an out-of-range result
     * throws. When it is false, the result is clamped to the nearest bound.
     */
    public static long calculateMaxLobSize(Map<String, String> targetParameters, boolean issueException) {
        long maxSizeInBytes = LOB_MAX_SIZE_DEFAULT;
        // If either parameter is missing, the default is returned without any range check.
        if (targetParameters.get(LOB_MAX_SIZE.name()) != null && targetParameters.get(LOB_MAX_SIZE_FORMAT.name()) != null) {
            CDCDataFlowTargetLOBMaxSizeFormatOption format = CDCDataFlowTargetLOBMaxSizeFormatOption.valueOf(targetParameters.get(LOB_MAX_SIZE_FORMAT.name()));
            int maxSize = Integer.parseInt(targetParameters.get(LOB_MAX_SIZE.name()));
            // The cast to long happens before the multiply, so a large int size times the
            // multiplier cannot overflow. For example, a size of 50 with a multiplier of 1 gives
            // 50, which is below 100 and becomes 100 when issueException is false.
            maxSizeInBytes = (long) maxSize * format.getUnitMultiplier();
            if (maxSizeInBytes > LOB_MAX_SIZE_UPPER) {
                if (issueException)
                    throw new IllegalArgumentException();
                maxSizeInBytes = LOB_MAX_SIZE_UPPER;
            } else if (maxSizeInBytes < LOB_MAX_SIZE_LOWER) {
                if (issueException)
                    throw new IllegalArgumentException();
                maxSizeInBytes = LOB_MAX_SIZE_LOWER;
            }

        }
        return maxSizeInBytes;
    }

    /**
     * Derives the batch size as a string from the size and its unit format. It returns null when
     * either is missing, and it caps or rejects values above the maximum.
     */
    public static String calculateSnowflakeBatchSize(Map<String, String> targetParameters, boolean issueException) {
        if (targetParameters.get(CDWH_BATCH_SIZE.name()) != null && targetParameters.get(CDWH_BATCH_SIZE_FORMAT.name()) != null) {
            SizeFormat format = SizeFormat.valueOf(targetParameters.get(CDWH_BATCH_SIZE_FORMAT.name()));
            int size = Integer.parseInt(targetParameters.get(CDWH_BATCH_SIZE.name()));
            // The size is widened to long before multiplying. For example, a size of 200 with a
            // multiplier of 1000000 gives 200000000, which is above 100000000, so the result is
            // capped to 100000000 or an exception is thrown.
            long snowflakeBatchSize = (long) size * format.getUnitMultiplier();
            if (snowflakeBatchSize > SNOWFLAKE_MAX_BATCH_SIZE) {
                if (issueException)
                    throw new IllegalArgumentException();
                snowflakeBatchSize = SNOWFLAKE_MAX_BATCH_SIZE;
            }
            return String.valueOf(snowflakeBatchSize);
        }

        return null;
    }
}
