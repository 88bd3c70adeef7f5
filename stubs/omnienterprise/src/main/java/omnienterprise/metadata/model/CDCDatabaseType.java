// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

/**
 * The database and storage kinds a listener can connect to. Each has the keyword the listener
 * knows it by and, for the kinds that can be a DBMS server of a model, the DBMS type the model
 * XML uses (for example "msss" for SQL Server).
 */
public enum CDCDatabaseType {
    ORACLE_12C("Oracle12c", "oracle"),
    ORACLE_11G("Oracle11g", "oracle"),
    SQL_SERVER("MSSS2005", "msss"),
    DB2ZOS("DB2ZOS", "db2zdmx"),
    DB2I("JT400offbox", "db2400"),
    DB2IONBOX("JTOpen400", "db2400"),
    DB2LUW("UDBType4", "db2udb"),
    KAFKA("kafka", "kafka"),
    SNOWFLAKE("Snowflake", "snowflake"),
    CONFLUENT("CONFLUENT", null),
    HORTONWORKS("HORTONWORKS", null),
    AMAZON_S3("S3", null),
    GOOGLECLOUD("GC", null),
    MS_AZURE("AZURE", null);

    private final String listenerKeyword;
    private final String shareType;

    CDCDatabaseType(String listenerKeyword, String shareType) {
        this.listenerKeyword = listenerKeyword;
        this.shareType = shareType;
    }

    public String getListenerKeyword() {
        return listenerKeyword;
    }

    /** The DBMS type the model XML uses for this kind, or null when it is no DBMS server. */
    public String getShareType() {
        return shareType;
    }

    /**
     * The kind whose model DBMS type is the given one; the first declared wins where two share
     * it (ORACLE_12C for "oracle", DB2I for "db2400"). Null when no kind has that type.
     */
    public static CDCDatabaseType retrieveByShareType(String shareType) {
        for (CDCDatabaseType type : values()) {
            if (type.shareType != null && type.shareType.equals(shareType)) {
                return type;
            }
        }
        return null;
    }
}
