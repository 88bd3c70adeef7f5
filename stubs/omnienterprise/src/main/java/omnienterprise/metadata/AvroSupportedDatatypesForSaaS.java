// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata;

import com.melrotra.dmx.connector.DataType;

import java.sql.JDBCType;
import java.util.EnumMap;
import java.util.Map;

import omnienterprise.metadata.model.DbDatatype;

/**
 * The Avro datatypes a SaaS schema-registry target supports, with the connector datatype and the
 * JDBC type each one is handled as, and the default column length of each connector datatype.
 */
public final class AvroSupportedDatatypesForSaaS {

    private static final Map<DbDatatype, DataType> CONNECTOR_TYPES = new EnumMap<>(DbDatatype.class);
    private static final Map<DbDatatype, JDBCType> JDBC_TYPES = new EnumMap<>(DbDatatype.class);
    private static final Map<DataType, Integer> DEFAULT_LENGTHS = new EnumMap<>(DataType.class);

    static {
        support(DbDatatype.BOOLEAN, DataType.DATA_TYPE_INT, JDBCType.BOOLEAN);
        support(DbDatatype.INT, DataType.DATA_TYPE_INT, JDBCType.INTEGER);
        support(DbDatatype.LONG, DataType.DATA_TYPE_INT64, JDBCType.BIGINT);
        support(DbDatatype.FLOAT, DataType.DATA_TYPE_FLOAT, JDBCType.REAL);
        support(DbDatatype.DOUBLE, DataType.DATA_TYPE_DOUBLE, JDBCType.DOUBLE);
        support(DbDatatype.BYTES, DataType.DATA_TYPE_BINARY, JDBCType.VARBINARY);
        support(DbDatatype.FIXED, DataType.DATA_TYPE_BINARY, JDBCType.BINARY);
        support(DbDatatype.STRING, DataType.DATA_TYPE_TEXT, JDBCType.VARCHAR);
        support(DbDatatype.ENUM, DataType.DATA_TYPE_TEXT, JDBCType.VARCHAR);
        support(DbDatatype.UUID, DataType.DATA_TYPE_TEXT, JDBCType.VARCHAR);
        support(DbDatatype.DECIMAL, DataType.DATA_TYPE_DECIMAL, JDBCType.DECIMAL);
        support(DbDatatype.DATE, DataType.DATA_TYPE_DATETIME, JDBCType.DATE);

        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_INT, 4);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_UINT, 4);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_FLOAT, 4);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_DOUBLE, 8);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_INT64, 8);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_UINT64, 8);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_TEXT, 255);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_DATETIME, 26);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_DECIMAL, 31);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_PACKED, 16);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_BINARY, 255);
        DEFAULT_LENGTHS.put(DataType.DATA_TYPE_BLOB, 65535);
    }

    private AvroSupportedDatatypesForSaaS() {
    }

    private static void support(DbDatatype avroType, DataType connectorType, JDBCType jdbcType) {
        CONNECTOR_TYPES.put(avroType, connectorType);
        JDBC_TYPES.put(avroType, jdbcType);
    }

    public static boolean isSupported(DbDatatype datatype) {
        return CONNECTOR_TYPES.containsKey(datatype);
    }

    /**
     * @throws IllegalArgumentException for a datatype that isSupported rejects
     */
    public static DataType avroToConnectorDatatype(DbDatatype datatype) {
        return lookup(CONNECTOR_TYPES, datatype);
    }

    /**
     * @throws IllegalArgumentException for a datatype that isSupported rejects
     */
    public static JDBCType avroToJDBCDataType(DbDatatype datatype) {
        return lookup(JDBC_TYPES, datatype);
    }

    public static int getDefaultLength(DataType type) {
        Integer length = DEFAULT_LENGTHS.get(type);
        if (length == null) {
            throw new IllegalArgumentException("No default length for " + type);
        }
        return length;
    }

    private static <T> T lookup(Map<DbDatatype, T> table, DbDatatype datatype) {
        T value = table.get(datatype);
        if (value == null) {
            throw new IllegalArgumentException("Unsupported Avro datatype: " + datatype);
        }
        return value;
    }
}
