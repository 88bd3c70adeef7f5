// Stands in for the CDC engine (listener and kernel): answers the metadata look-ups and the SQL
// statements the listener client sends, from the database servers described in the catalog file.
package com.lanrarix.stubs.cdcengine;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.lanrarix.stubs.cdcengine.EngineState.catalogName;
import static com.lanrarix.stubs.cdcengine.EngineState.catalogsOf;
import static com.lanrarix.stubs.cdcengine.EngineState.objects;
import static com.lanrarix.stubs.cdcengine.EngineState.text;

/** Static look-ups over one catalog server node; callers hold the engine state's lock. */
final class CatalogQueries {

    static final String NULL = "<NULL>";

    static final List<String> SCHEMA_COLUMNS = Arrays.asList("TABLE_SCHEM", "TABLE_CATALOG");
    static final List<String> TABLE_COLUMNS = Arrays.asList("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS");
    static final List<String> COLUMN_COLUMNS = Arrays.asList("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
            "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE",
            "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION",
            "IS_NULLABLE");
    static final List<String> KEY_COLUMNS = Arrays.asList("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
            "PRIMARY_KEY", "PK_NAME", "KEY_SEQ");
    static final List<String> INDEX_COLUMNS = Arrays.asList("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE",
            "INDEX_QUALIFIER", "INDEX_NAME", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC");

    /** One query answer: column names and rows of values. */
    static final class Result {
        final List<String> columns;
        final List<String[]> rows;

        Result(List<String> columns, List<String[]> rows) {
            this.columns = columns;
            this.rows = rows;
        }
    }

    /** A table found in the catalog with the catalog and schema it sits in. */
    static final class TableRef {
        final String catalog;
        final String schema;
        final ObjectNode table;
        final ObjectNode schemaNode;

        TableRef(String catalog, String schema, ObjectNode schemaNode, ObjectNode table) {
            this.catalog = catalog;
            this.schema = schema;
            this.schemaNode = schemaNode;
            this.table = table;
        }

        String name() {
            return text(table, "name");
        }
    }

    private CatalogQueries() {
    }

    // ------------------------------------------------------------------ patterns

    /** Strips the single quotes the client puts around names, undoubling quotes inside. */
    static String unquote(String value) {
        if (value == null) {
            return null;
        }
        String v = value;
        while (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
            v = v.substring(1, v.length() - 1).replace("''", "'");
        }
        return v;
    }

    /** SQL LIKE: % any run, _ any one character; a null or empty pattern matches everything. */
    static boolean like(String pattern, String value) {
        // In standard SQL, an empty LIKE pattern matches only an empty value, and a null value
        // never matches any pattern. This stub returns true for a null, empty or lone % pattern
        // before it looks at the value, so even a null value passes.
        if (pattern == null || pattern.isEmpty() || "%".equals(pattern)) {
            return true;
        }
        if (value == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return value.matches(regex.toString());
    }

    static String value(JsonNode node, String field) {
        String v = text(node, field);
        return v == null ? NULL : clean(v);
    }

    /** Values travel tab-separated on one line. */
    static String clean(String v) {
        return v.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    // ------------------------------------------------------------------ walking the catalog

    static boolean isKafka(ObjectNode server) {
        return "kafka".equalsIgnoreCase(text(server, "type")) || server.has("topics");
    }

    static List<String[]> catalogs(ObjectNode server) {
        List<String[]> rows = new ArrayList<>();
        for (ObjectNode c : catalogsOf(server)) {
            String name = catalogName(server, c);
            if (!name.isEmpty()) {
                rows.add(new String[] {clean(name)});
            }
        }
        return rows;
    }

    static List<String[]> schemas(ObjectNode server, String catalogPattern, String schemaPattern) {
        List<String[]> rows = new ArrayList<>();
        for (ObjectNode c : catalogsOf(server)) {
            String cat = catalogName(server, c);
            if (!like(catalogPattern, cat) && !cat.isEmpty()) {
                continue;
            }
            for (ObjectNode s : objects(c, "schemas")) {
                if (like(schemaPattern, text(s, "name"))) {
                    rows.add(new String[] {clean(text(s, "name")), cat.isEmpty() ? NULL : clean(cat)});
                }
            }
        }
        return rows;
    }

    static List<TableRef> findTables(ObjectNode server, String catalogPattern, String schemaPattern, String tablePattern) {
        List<TableRef> found = new ArrayList<>();
        for (ObjectNode c : catalogsOf(server)) {
            String cat = catalogName(server, c);
            if (!like(catalogPattern, cat) && !cat.isEmpty()) {
                continue;
            }
            for (ObjectNode s : objects(c, "schemas")) {
                String schema = text(s, "name");
                if (!like(schemaPattern, schema)) {
                    continue;
                }
                for (ObjectNode t : objects(s, "tables")) {
                    if (like(tablePattern, text(t, "name"))) {
                        found.add(new TableRef(cat, schema, s, t));
                    }
                }
            }
        }
        return found;
    }

    static List<String[]> tables(ObjectNode server, String catalogPattern, String schemaPattern, String tablePattern) {
        List<String[]> rows = new ArrayList<>();
        if (isKafka(server)) {
            // Topics are listed as tables without catalog or schema; the topic pattern may come
            // as either the schema or the table pattern.
            for (JsonNode topic : server.path("topics")) {
                String name = topic.isObject() ? text(topic, "name") : topic.asText();
                if (like(schemaPattern, name) && like(tablePattern, name)) {
                    rows.add(new String[] {"", "", clean(name), "TABLE", NULL});
                }
            }
            return rows;
        }
        for (TableRef ref : findTables(server, catalogPattern, schemaPattern, tablePattern)) {
            rows.add(new String[] {clean(ref.catalog), clean(ref.schema), clean(ref.name()),
                value(ref.table, "type").equals(NULL) ? "TABLE" : value(ref.table, "type"), NULL});
        }
        return rows;
    }

    static List<String[]> columns(ObjectNode server, String catalogPattern, String schemaPattern, String tablePattern) {
        List<String[]> rows = new ArrayList<>();
        for (TableRef ref : findTables(server, catalogPattern, schemaPattern, tablePattern)) {
            int position = 0;
            for (ObjectNode col : objects(ref.table, "columns")) {
                position++;
                boolean nullable = col.path("nullable").asBoolean(true);
                String type = value(col, "type");
                rows.add(new String[] {clean(ref.catalog), clean(ref.schema), clean(ref.name()), value(col, "name"),
                    String.valueOf(jdbcType(type)), type, value(col, "length"), NULL, value(col, "scale"), "10",
                    nullable ? "1" : "0", value(col, "text"), value(col, "default"), NULL, NULL, value(col, "length"),
                    String.valueOf(position), nullable ? "YES" : "NO"});
            }
        }
        return rows;
    }

    static List<String[]> keys(ObjectNode server, String catalogPattern, String schemaPattern, String tablePattern) {
        List<String[]> rows = new ArrayList<>();
        for (TableRef ref : findTables(server, catalogPattern, schemaPattern, tablePattern)) {
            JsonNode pk = ref.table.get("primaryKey");
            if (pk == null || pk.isNull()) {
                continue;
            }
            int seq = 0;
            for (JsonNode col : pk.path("columns")) {
                seq++;
                rows.add(new String[] {clean(ref.catalog), clean(ref.schema), clean(ref.name()), clean(col.asText()), "1",
                    value(pk, "name"), String.valueOf(seq)});
            }
        }
        return rows;
    }

    static List<String[]> indexes(ObjectNode server, String catalogPattern, String schemaPattern, String tablePattern) {
        List<String[]> rows = new ArrayList<>();
        for (TableRef ref : findTables(server, catalogPattern, schemaPattern, tablePattern)) {
            JsonNode pk = ref.table.get("primaryKey");
            if (pk != null && !pk.isNull()) {
                indexRows(rows, ref, text(pk, "name"), true, pk.path("columns"));
            }
            for (ObjectNode index : objects(ref.table, "indexes")) {
                indexRows(rows, ref, text(index, "name"), index.path("unique").asBoolean(false), index.path("columns"));
            }
        }
        return rows;
    }

    private static void indexRows(List<String[]> rows, TableRef ref, String name, boolean unique, JsonNode columns) {
        int position = 0;
        for (JsonNode col : columns) {
            position++;
            rows.add(new String[] {clean(ref.catalog), clean(ref.schema), clean(ref.name()), unique ? "0" : "1", NULL,
                name == null ? NULL : clean(name), "3", String.valueOf(position), clean(col.asText()), "A"});
        }
    }

    private static int jdbcType(String type) {
        String t = type.toUpperCase(Locale.ROOT);
        if (t.startsWith("NVARCHAR") || t.startsWith("NCHAR VARYING")) {
            return -9;
        } else if (t.startsWith("VARCHAR")) {
            return 12;
        } else if (t.startsWith("CHAR") || t.startsWith("NCHAR")) {
            return 1;
        } else if (t.startsWith("BIGINT")) {
            return -5;
        } else if (t.startsWith("SMALLINT")) {
            return 5;
        } else if (t.startsWith("INT")) {
            return 4;
        } else if (t.startsWith("NUMBER") || t.startsWith("NUMERIC")) {
            return 2;
        } else if (t.startsWith("DEC")) {
            return 3;
        } else if (t.startsWith("TIMESTAMP") || t.startsWith("DATETIME")) {
            return 93;
        } else if (t.startsWith("DATE")) {
            return 91;
        } else if (t.startsWith("FLOAT") || t.startsWith("DOUBLE")) {
            return 8;
        } else if (t.startsWith("CLOB")) {
            return 2005;
        } else if (t.startsWith("BLOB")) {
            return 2004;
        }
        return 1111;
    }

    // ------------------------------------------------------------------ RUNSQL

    private static final String LIT = "'((?:[^']|'')*)'";
    private static final String NLIT = "N'((?:[^']|'')*)'";
    private static final String IDENT = "\\[((?:[^\\]]|\\]\\])*)\\]";

    private static final Pattern USE_DB = Pattern.compile("^use " + IDENT + "$", Pattern.CASE_INSENSITIVE);
    private static final Pattern SQLSERVER_DATABASES = Pattern.compile("from master\\.dbo\\.sysdatabases", Pattern.CASE_INSENSITIVE);
    private static final Pattern DB2Z_SCHEMAS = Pattern.compile(
            "select distinct creator from sysibm\\.systables where creator like " + LIT, Pattern.CASE_INSENSITIVE);
    private static final Pattern DB2I_SCHEMAS = Pattern.compile(
            "select distinct table_schema from qsys2\\.systables where table_schema like " + LIT, Pattern.CASE_INSENSITIVE);
    private static final Pattern DB2I_COLUMNS = Pattern.compile(
            "from qsys2\\.syscolumns where table_schema like " + LIT + " and table_name like " + LIT, Pattern.CASE_INSENSITIVE);
    private static final Pattern DB2I_DDS_INDEXES = Pattern.compile("from QSYS\\.QADBKFLD", Pattern.CASE_INSENSITIVE);
    private static final Pattern DB2I_INDEXES = Pattern.compile(
            "from qsys2\\.sysindexes i, qsys2\\.syskeys c where i\\.table_schema like " + LIT + " and i\\.table_name like " + LIT,
            Pattern.CASE_INSENSITIVE);
    private static final Pattern ORACLE_PARAMETER = Pattern.compile(
            "select value from v\\$parameter where name=" + LIT, Pattern.CASE_INSENSITIVE);
    private static final Pattern ORACLE_NLS = Pattern.compile(
            "select value from nls_database_parameters where parameter=" + LIT, Pattern.CASE_INSENSITIVE);
    private static final Pattern ORACLE_ASM = Pattern.compile("from v\\$asm_diskgroup", Pattern.CASE_INSENSITIVE);
    private static final Pattern ORACLE_SRID = Pattern.compile(
            "FROM ALL_SDO_GEOM_METADATA WHERE owner=" + LIT + " and table_name=" + LIT + " and column_name=" + LIT,
            Pattern.CASE_INSENSITIVE);
    private static final Pattern SQLSERVER_MASTER_FILE = Pattern.compile(
            "select filename from master\\.\\.sysfiles where name = 'master'", Pattern.CASE_INSENSITIVE);
    private static final Pattern SQLSERVER_INDEX = Pattern.compile(
            "^use " + IDENT + ";select s\\.indid.* where s\\.name=" + NLIT + " and o\\.name=" + NLIT + ";?$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SQLSERVER_SYSTEM_TABLE = Pattern.compile(
            "select count\\(\\*\\) as systemTable from " + IDENT + "\\.sys\\.all_objects t where t\\.schema_id=\\(SELECT SCHEMA_ID\\("
                    + LIT + "\\)\\) and t\\.name=" + LIT, Pattern.CASE_INSENSITIVE);
    private static final Pattern SHOW_WAREHOUSES = Pattern.compile("^SHOW WAREHOUSES$", Pattern.CASE_INSENSITIVE);

    private static String lit(String s) {
        return s.replace("''", "'");
    }

    private static String ident(String s) {
        return s.replace("]]", "]");
    }

    /** Answers one SQL statement sent with RUNSQL, by what it asks, from the server's catalog. */
    static Result runSql(ObjectNode server, String sql) throws EngineError {
        String s = sql.trim();
        Matcher m;
        if ((m = SQLSERVER_INDEX.matcher(s)).find()) {
            ObjectNode catalog = requireAccessibleCatalog(server, ident(m.group(1)));
            return sqlServerIndex(server, catalog, lit(m.group(2)), lit(m.group(3)));
        }
        if ((m = USE_DB.matcher(s)).find()) {
            requireAccessibleCatalog(server, ident(m.group(1)));
            return new Result(new ArrayList<>(), new ArrayList<>());
        }
        if (SQLSERVER_DATABASES.matcher(s).find()) {
            List<String[]> rows = new ArrayList<>();
            for (String[] c : catalogs(server)) {
                if (!Arrays.asList("master", "model", "tempdb", "omnirep").contains(c[0])) {
                    rows.add(c);
                }
            }
            rows.sort((a, b) -> a[0].compareTo(b[0]));
            return new Result(Arrays.asList("dbname"), rows);
        }
        if ((m = DB2Z_SCHEMAS.matcher(s)).find()) {
            return new Result(Arrays.asList("CREATOR"), distinctSchemas(server, lit(m.group(1))));
        }
        if ((m = DB2I_SCHEMAS.matcher(s)).find()) {
            return new Result(Arrays.asList("TABLE_SCHEMA"), distinctSchemas(server, lit(m.group(1))));
        }
        if ((m = DB2I_COLUMNS.matcher(s)).find()) {
            return db2iColumns(server, lit(m.group(1)), lit(m.group(2)));
        }
        if (DB2I_DDS_INDEXES.matcher(s).find()) {
            // The catalog describes SQL tables only, so there are no DDS keyed physical files.
            return new Result(Arrays.asList("DBKLIB", "DBIFLD", "DBXUNQ", "DBILFL", "DBIPOS", "DBKORD", "DBXFIL", "DBXLIB"),
                    new ArrayList<>());
        }
        if ((m = DB2I_INDEXES.matcher(s)).find()) {
            return db2iIndexes(server, lit(m.group(1)), lit(m.group(2)));
        }
        if ((m = ORACLE_PARAMETER.matcher(s)).find() || (m = ORACLE_NLS.matcher(s)).find()) {
            List<String[]> rows = new ArrayList<>();
            String v = text(server.path("parameters"), lit(m.group(1)));
            if (v != null) {
                rows.add(new String[] {clean(v)});
            }
            return new Result(Arrays.asList("VALUE"), rows);
        }
        if (ORACLE_ASM.matcher(s).find()) {
            List<String[]> rows = new ArrayList<>();
            for (JsonNode g : server.path("asmDiskGroups")) {
                rows.add(new String[] {clean(g.asText())});
            }
            return new Result(Arrays.asList("NAME"), rows);
        }
        if ((m = ORACLE_SRID.matcher(s)).find()) {
            return oracleSrid(server, lit(m.group(1)), lit(m.group(2)), lit(m.group(3)));
        }
        if (SQLSERVER_MASTER_FILE.matcher(s).find()) {
            List<String[]> rows = new ArrayList<>();
            if (text(server, "masterFile") != null) {
                rows.add(new String[] {clean(text(server, "masterFile"))});
            }
            return new Result(Arrays.asList("filename"), rows);
        }
        if ((m = SQLSERVER_SYSTEM_TABLE.matcher(s)).find()) {
            String count = "0";
            for (TableRef ref : findTables(server, ident(m.group(1)), lit(m.group(2)), lit(m.group(3)))) {
                if (ref.schema.equals(lit(m.group(2))) && ref.name().equals(lit(m.group(3)))
                        && ref.table.path("system").asBoolean(false)) {
                    count = "1";
                }
            }
            List<String[]> rows = new ArrayList<>();
            rows.add(new String[] {count});
            return new Result(Arrays.asList("systemTable"), rows);
        }
        if (SHOW_WAREHOUSES.matcher(s).find()) {
            List<String[]> rows = new ArrayList<>();
            for (ObjectNode w : objects(server, "warehouses")) {
                rows.add(new String[] {value(w, "name"), value(w, "state"), value(w, "type"), value(w, "size")});
            }
            return new Result(Arrays.asList("name", "state", "type", "size"), rows);
        }
        throw new EngineError("SQL statement not supported by this engine: " + clean(s));
    }

    private static ObjectNode requireAccessibleCatalog(ObjectNode server, String name) throws EngineError {
        for (ObjectNode c : catalogsOf(server)) {
            if (catalogName(server, c).equals(name)) {
                if (!c.path("accessible").asBoolean(true)) {
                    throw new EngineError("The server principal is not able to access the database \"" + name
                            + "\" under the current security context.");
                }
                return c;
            }
        }
        throw new EngineError("Database '" + name + "' does not exist. Make sure that the name is entered correctly.");
    }

    private static List<String[]> distinctSchemas(ObjectNode server, String pattern) {
        List<String> names = new ArrayList<>();
        for (String[] row : schemas(server, "%", pattern)) {
            if (!names.contains(row[0])) {
                names.add(row[0]);
            }
        }
        names.sort(String::compareTo);
        List<String[]> rows = new ArrayList<>();
        for (String n : names) {
            rows.add(new String[] {n});
        }
        return rows;
    }

    private static Result db2iColumns(ObjectNode server, String schemaPattern, String tablePattern) {
        List<String[]> rows = new ArrayList<>();
        for (TableRef ref : findTables(server, "%", schemaPattern, tablePattern)) {
            int position = 0;
            for (ObjectNode col : objects(ref.table, "columns")) {
                position++;
                String type = value(col, "type");
                boolean character = type.toUpperCase(Locale.ROOT).contains("CHAR");
                rows.add(new String[] {clean(ref.schema), clean(ref.name()), value(col, "name"), type,
                    character ? value(col, "length") : NULL, character ? NULL : value(col, "length"), value(col, "scale"),
                    col.path("nullable").asBoolean(true) ? "Y" : "N", String.valueOf(position), value(col, "ccsid"),
                    value(col, "length"), value(col, "text"), NULL});
            }
        }
        return new Result(Arrays.asList("TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE",
                "CHARACTER_MAXIMUM_LENGTH", "NUMERIC_PRECISION", "NUMERIC_SCALE", "IS_NULLABLE", "ORDINAL_POSITION",
                "CCSID", "LENGTH", "COLUMN_TEXT", "DATETIME_PRECISION"), rows);
    }

    private static Result db2iIndexes(ObjectNode server, String schemaPattern, String tablePattern) {
        List<String[]> rows = new ArrayList<>();
        for (TableRef ref : findTables(server, "%", schemaPattern, tablePattern)) {
            List<ObjectNode> all = new ArrayList<>(objects(ref.table, "indexes"));
            JsonNode pk = ref.table.get("primaryKey");
            for (ObjectNode index : all) {
                int position = 0;
                for (JsonNode col : index.path("columns")) {
                    position++;
                    rows.add(new String[] {clean(ref.schema), value(index, "name"),
                        index.path("unique").asBoolean(false) ? "U" : "D", clean(col.asText()), String.valueOf(position), "A",
                        clean(ref.schema), clean(ref.name())});
                }
            }
            if (pk != null && !pk.isNull()) {
                int position = 0;
                for (JsonNode col : pk.path("columns")) {
                    position++;
                    rows.add(new String[] {clean(ref.schema), value(pk, "name"), "P", clean(col.asText()),
                        String.valueOf(position), "A", clean(ref.schema), clean(ref.name())});
                }
            }
        }
        return new Result(Arrays.asList("INDEX_SCHEMA", "INDEX_NAME", "IS_UNIQUE", "COLUMN_NAME", "ORDINAL_POSITION",
                "ORDERING", "TABLE_SCHEMA", "TABLE_NAME"), rows);
    }

    private static Result oracleSrid(ObjectNode server, String owner, String table, String column) {
        List<String[]> rows = new ArrayList<>();
        for (TableRef ref : findTables(server, "%", owner, table)) {
            if (!ref.schema.equals(owner) || !ref.name().equals(table)) {
                continue;
            }
            for (ObjectNode col : objects(ref.table, "columns")) {
                if (column.equals(text(col, "name")) && col.has("srid")) {
                    rows.add(new String[] {value(col, "srid")});
                }
            }
        }
        return new Result(Arrays.asList("SRID"), rows);
    }

    private static Result sqlServerIndex(ObjectNode server, ObjectNode catalog, String indexName, String tableName) {
        List<String[]> rows = new ArrayList<>();
        for (ObjectNode s : objects(catalog, "schemas")) {
            for (ObjectNode t : objects(s, "tables")) {
                if (!tableName.equals(text(t, "name"))) {
                    continue;
                }
                List<ObjectNode> candidates = new ArrayList<>(objects(t, "indexes"));
                if (t.get("primaryKey") instanceof ObjectNode) {
                    candidates.add(0, (ObjectNode) t.get("primaryKey"));
                }
                int indid = 0;
                for (ObjectNode index : candidates) {
                    indid++;
                    if (indexName.equals(text(index, "name"))) {
                        boolean clustered = index.path("clustered").asBoolean(false);
                        // status bit 0x10 marks a clustered index, bit 0x2 a unique one
                        int status = (clustered ? 0x10 : 0) | (index.path("unique").asBoolean(index == t.get("primaryKey")) ? 2 : 0);
                        rows.add(new String[] {String.valueOf(clustered ? 1 : indid + 1), "0", String.valueOf(status),
                            text(index, "filegroup") == null ? "PRIMARY" : clean(text(index, "filegroup"))});
                    }
                }
            }
        }
        return new Result(Arrays.asList("indid", "OrigFillFactor", "status", "filegroup"), rows);
    }
}
