/*
 * Enumerates the optional settings a data connection can carry, each paired with a string returned
 * by the Lombok-generated getValue. A static block runs once when the enum class loads. It groups
 * the constants into one list per ConnectionType and stores each list in an EnumMap. Every grouped
 * list starts with the two general entries, CONNECTION_PROTOCOL and JDBC_ENCRYPTION, followed by
 * type-specific entries in insertion order. Only five connection types get a list, so EnumMap.get
 * returns null for any other type.
 */
package com.lanrarix.connect.common.model.dataconnection;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

@Getter
public enum DataConnectionParameters {
  CONNECTION_PROTOCOL(""),
  ERROR_LOG_DIRECTORY("TEMPDIRECTORY"),
  MACRO_DATABASE("TPT_MACRODATABASE"),
  WORK_DATABASE("WORKDATABASE"),
  MAXIMUM_SESSIONS("SESSIONS"),
  SLEEP("SLEEP"),
  SPOOL_MODE("SPOOLMODE"),
  TENACITY("TENACITY"),
  WORK_TABLE_DIRECTORY("WORKTABLEDIRECTORY"),
  WORK_TABLE_CODEC("WORKTABLECODEC"),
  WORK_TABLE_SCHEMA("WORKTABLESCHEMA"),
  KAFKA_USE_KERBEROS(""),
  KAFKA_KERBEROS_PRINCIPAL(""),
  KAFKA_KERBEROS_KEYTAB_LOCATION(""),
  KAFKA_PRODUCER_CONFIG_FILE_PATH(""),
  KAFKA_ENABLE_BATCH(""),
  KAFKA_BATCH_SIZE(""),
  SCHEMA_REGISTRY_TYPE(""),
  SCHEMA_REGISTRY_CONFIG_FILE_PATH(""),
  ORACLE_JDBC_INSTANCE_NAME(""),

  ORACLE_JDBC_DRIVER_VERSION(""),

  ORACLE_JDBC_SUPPORT_PLUGGABLE(""),
  ORACLE_JDBC_ROOT_CONTAINER_USER_ID(""),
  ORACLE_JDBC_ROOT_CONTAINER_USER_PASSWORD(""),
  DB2Z_DATABASE_NAME(""),
  DB2Z_PORT_NUMBER(""),
  DB2Z_CAPTURE_SERVER(""),
  DB2Z_CAPTURE_PORT(""),
  DB2Z_CAPTURE_AGENT(""),
  DB2Z_CAPTURE_PRIVATE_KEY(""),
  DB2Z_JCL_INFO_JOB_CARD(""),
  DB2Z_JCL_INFO_JOB_LIB(""),
  DB2Z_JCL_INFO_ISPF_LIB(""),
  SQL_SERVER_INSTANCE_NAME(""),
  DB2_I_LIBRARY_INSTALLATION(""),
  DB2_I_ENABLE_IASP(""),
  DB2_I_IASP_NAME(""),

  DB2_I_RDB_NAME(""),

  DB2_PORT_NUMBER(""),
  SNOWFLAKE_STAGING_CONNECTION(""),
  SNOWFLAKE_INTERNAL_STORAGE_LOCATION(""),
  SNOWFLAKE_STAGING_SCHEMA(""),
  SNOWFLAKE_STORAGE_INTEGRATION(""),
  SESSION_TOKEN(""),
  S3_SERVER_ENCRYPTION(""),
  IS_STAGING_CONNECTION(""),
  AUTHENTICATION_METHOD(""),
  JDBC_ENCRYPTION(""),
  AUTHENTICATION_METHOD_INPUT("");

  /**
   * Upper bound for a batch size, public so code outside the enum can check against it; the lower
   * bound of 100 below is private.
   */
  public static final int BATCH_SIZE_MAX = 10000;
  private static final int BATCH_SIZE_MIN = 100;
  private final String value;

  /**
   * Maps each connection type to its parameter list; keying an EnumMap by ConnectionType keeps
   * entries in the enum's declaration order.
   */
  private static final Map<ConnectionType, List<DataConnectionParameters>> typeToParameters = new EnumMap<>(
          ConnectionType.class);

  /**
   * Entries shared by every per-type list, copied into each one with addAll ahead of the
   * type-specific entries.
   */
  private static final List<DataConnectionParameters> parametersGeneral = new ArrayList<>();

  private static final List<DataConnectionParameters> parametersForKafka = new ArrayList<>();

  private static final List<DataConnectionParameters> parametersForSnowflake = new ArrayList<>();

  private static final List<DataConnectionParameters> parametersForS3 = new ArrayList<>();

  private static final List<DataConnectionParameters> parametersForGCloudStorage = new ArrayList<>();

  private static final List<DataConnectionParameters> parametersForMSAzureStorage = new ArrayList<>();

  static {
    // These two entries must be added first, because each later addAll copies this list only as it
    // stands at that moment.
    parametersGeneral.add(CONNECTION_PROTOCOL);
    parametersGeneral.add(JDBC_ENCRYPTION);

    parametersForKafka.addAll(parametersGeneral);
    parametersForKafka.add(KAFKA_USE_KERBEROS);
    parametersForKafka.add(KAFKA_KERBEROS_PRINCIPAL);
    parametersForKafka.add(KAFKA_KERBEROS_KEYTAB_LOCATION);
    parametersForKafka.add(KAFKA_PRODUCER_CONFIG_FILE_PATH);
    parametersForKafka.add(KAFKA_ENABLE_BATCH);
    parametersForKafka.add(KAFKA_BATCH_SIZE);
    // Kafka ends with eight entries: the two general ones plus six Kafka settings.
    typeToParameters.put(ConnectionType.KAFKA, parametersForKafka);

    parametersForSnowflake.addAll(parametersGeneral);
    parametersForSnowflake.add(SNOWFLAKE_STAGING_CONNECTION);
    parametersForSnowflake.add(SNOWFLAKE_INTERNAL_STORAGE_LOCATION);
    parametersForSnowflake.add(SNOWFLAKE_STAGING_SCHEMA);
    parametersForSnowflake.add(SNOWFLAKE_STORAGE_INTEGRATION);
    typeToParameters.put(ConnectionType.SNOWFLAKE, parametersForSnowflake);

    // S3 gets six entries; AUTHENTICATION_METHOD also appears in the Google Cloud and Azure lists,
    // so one constant can belong to several types.
    parametersForS3.addAll(parametersGeneral);
    parametersForS3.add(SESSION_TOKEN);
    parametersForS3.add(AUTHENTICATION_METHOD);
    parametersForS3.add(S3_SERVER_ENCRYPTION);
    parametersForS3.add(IS_STAGING_CONNECTION);
    typeToParameters.put(ConnectionType.S3, parametersForS3);

    // Google Cloud Storage and Azure Storage receive identical four-entry lists, built separately
    // so each map value is its own ArrayList.
    parametersForGCloudStorage.addAll(parametersGeneral);
    parametersForGCloudStorage.add(AUTHENTICATION_METHOD);
    parametersForGCloudStorage.add(AUTHENTICATION_METHOD_INPUT);
    typeToParameters.put(ConnectionType.GCLOUDSTORAGE, parametersForGCloudStorage);

    parametersForMSAzureStorage.addAll(parametersGeneral);
    parametersForMSAzureStorage.add(AUTHENTICATION_METHOD);
    parametersForMSAzureStorage.add(AUTHENTICATION_METHOD_INPUT);
    typeToParameters.put(ConnectionType.MSAZURESTORAGE, parametersForMSAzureStorage);
  }

  private DataConnectionParameters(String value) {
    this.value = value;
  }
}
