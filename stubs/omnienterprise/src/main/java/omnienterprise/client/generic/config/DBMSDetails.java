// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The datatypes the engine handles for one kind of database (named by its engine type: oracle,
 * db2zdmx, msss, db2400, db2udb, snowflake, kafka), each with the JDBC type (java.sql.JDBCType
 * name) it is moved as. Names are looked up without case; an unknown database type knows no
 * datatype.
 */
public class DBMSDetails {

    private static final Map<String, Map<String, String>> TYPES = new HashMap<>();

    static {
        String db2 = "CHAR=CHAR VARCHAR=VARCHAR GRAPHIC=NCHAR VARGRAPHIC=NVARCHAR SMALLINT=SMALLINT INTEGER=INTEGER"
                + " BIGINT=BIGINT DECIMAL=DECIMAL NUMERIC=NUMERIC DECFLOAT=DECIMAL REAL=REAL DOUBLE=DOUBLE FLOAT=DOUBLE"
                + " DATE=DATE TIME=TIME TIMESTAMP=TIMESTAMP CLOB=CLOB BLOB=BLOB DBCLOB=NCLOB BINARY=BINARY VARBINARY=VARBINARY";
        define("oracle", "CHAR=CHAR NCHAR=NCHAR VARCHAR2=VARCHAR NVARCHAR2=NVARCHAR VARCHAR2EXTENDED=LONGVARCHAR"
                + " NVARCHAR2EXTENDED=LONGNVARCHAR NUMBER=DECIMAL FLOAT=DOUBLE BINARY_FLOAT=REAL BINARY_DOUBLE=DOUBLE"
                + " DATE=TIMESTAMP TIMESTAMP=TIMESTAMP CLOB=CLOB NCLOB=NCLOB BLOB=BLOB RAW=VARBINARY ROWID=ROWID");
        define("db2zdmx", db2);
        define("db2400", db2);
        define("db2udb", db2 + " XML=SQLXML");
        define("msss", "CHAR=CHAR VARCHAR=VARCHAR VARCHAR(MAX)=LONGVARCHAR NCHAR=NCHAR NVARCHAR=NVARCHAR"
                + " NVARCHAR(MAX)=LONGNVARCHAR TEXT=LONGVARCHAR NTEXT=LONGNVARCHAR TINYINT=TINYINT SMALLINT=SMALLINT"
                + " INT=INTEGER BIGINT=BIGINT BIT=BIT DECIMAL=DECIMAL NUMERIC=NUMERIC MONEY=DECIMAL SMALLMONEY=DECIMAL"
                + " FLOAT=DOUBLE REAL=REAL DATE=DATE TIME=TIME DATETIME=TIMESTAMP DATETIME2=TIMESTAMP SMALLDATETIME=TIMESTAMP"
                + " DATETIMEOFFSET=TIMESTAMP_WITH_TIMEZONE BINARY=BINARY VARBINARY=VARBINARY VARBINARY(MAX)=LONGVARBINARY"
                + " IMAGE=LONGVARBINARY UNIQUEIDENTIFIER=CHAR XML=SQLXML");
        define("snowflake", "CHAR=CHAR VARCHAR=VARCHAR STRING=VARCHAR TEXT=VARCHAR NUMBER=DECIMAL DECIMAL=DECIMAL"
                + " NUMERIC=DECIMAL INT=BIGINT INTEGER=BIGINT BIGINT=BIGINT SMALLINT=SMALLINT TINYINT=TINYINT FLOAT=DOUBLE"
                + " DOUBLE=DOUBLE REAL=DOUBLE BOOLEAN=BOOLEAN DATE=DATE TIME=TIME TIMESTAMP=TIMESTAMP TIMESTAMP_NTZ=TIMESTAMP"
                + " TIMESTAMP_LTZ=TIMESTAMP_WITH_TIMEZONE TIMESTAMP_TZ=TIMESTAMP_WITH_TIMEZONE BINARY=BINARY VARBINARY=VARBINARY"
                + " VARIANT=VARCHAR OBJECT=VARCHAR ARRAY=VARCHAR");
        define("kafka", "STRING=VARCHAR CHAR=CHAR VARCHAR=VARCHAR INT=INTEGER INTEGER=INTEGER LONG=BIGINT BIGINT=BIGINT"
                + " SMALLINT=SMALLINT FLOAT=REAL DOUBLE=DOUBLE BOOLEAN=BOOLEAN BYTES=VARBINARY DECIMAL=DECIMAL DATE=DATE"
                + " TIME=TIME TIMESTAMP=TIMESTAMP");
    }

    private static void define(String dbmsType, String pairs) {
        Map<String, String> types = new HashMap<>();
        for (String pair : pairs.split(" ")) {
            String[] parts = pair.split("=");
            types.put(parts[0], parts[1]);
        }
        TYPES.put(dbmsType, types);
    }

    private final Map<String, String> types;

    public DBMSDetails(String dbmsType) {
        Map<String, String> known = dbmsType == null ? null : TYPES.get(dbmsType.toLowerCase(Locale.ROOT));
        this.types = known == null ? Collections.emptyMap() : known;
    }

    public boolean isDBMSDatatypeSupported(String datatype) {
        return datatype != null && types.containsKey(datatype.toUpperCase(Locale.ROOT));
    }

    /**
     * The datatype as the engine names it, or null when it is not handled.
     */
    public String getDbDatatype(String datatype) {
        return isDBMSDatatypeSupported(datatype) ? datatype.toUpperCase(Locale.ROOT) : null;
    }

    /**
     * The JDBC type the datatype is moved as, or null when it is not handled.
     */
    public String getJdbcDatatype(String datatype) {
        return isDBMSDatatypeSupported(datatype) ? types.get(datatype.toUpperCase(Locale.ROOT)) : null;
    }
}
