// Stand-in for the capture agent's change store as the daemon streams it to UtsCdcSource and
// SimpleRpl2Json: read from a small text file and encoded in the layouts that 006's Metadata,
// Table, UtsColumn and RecordDb2z parsers read.
//
// The file, one statement a line (# starts a comment):
//   agent NAME                         the agent that TRANSFER must name
//   table OWNER.NAME CCSID             then its columns:
//   column NAME TYPE [NULL]            INTEGER, SMALLINT, BIGINT, DECIMAL(p,s), CHAR(n), VARCHAR(n), DATE
//   begin AUTHID                       opens a unit of work
//   insert TABLE v1|v2|...             values in column order, NULL for a null
//   update TABLE before... -> after...
//   delete TABLE v1|v2|...
//   commit                             ends the unit of work
package com.lanrarix.stubs.cdcdaemon;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Changes {
    static final int METADATA = 0x0016000d, RECORD = 0x020C0002, ACK = 0x020C0003, STOP = 0x00160003;
    /** Source bits of a record's context: the mainframe database, EBCDIC data. */
    static final int SOURCE = 0x60000 | 0x20;
    /** LSN of 10 bytes, auth id, commit time and delta present; the other header fields absent. */
    static final int HEADER_FLAGS = 0x0010 | 0x0040 | 0x0800 | 0x2000;
    static final int HEADER_FIX_LEN = 54;

    static final class Column {
        String name, kind;
        int len, precision, scale, type, netFixLen, offsetFix, offsetNull;
        boolean nullable;
    }

    static final class Table {
        String name;
        int ccsid, fixlen;
        final List<Column> columns = new ArrayList<>();
    }

    /** One change: op I, U or D, then the images it carries (after first for an update). */
    record Change(char op, Table table, List<String[]> images) {
    }

    record Uow(String authId, List<Change> changes) {
    }

    String agent;
    final Map<String, Table> tables = new LinkedHashMap<>();
    final List<Uow> uows = new ArrayList<>();

    static Changes read(Path file) throws IOException {
        Changes changes = new Changes();
        Table table = null;
        Uow uow = null;
        int n = 0;
        for (String raw : Files.readAllLines(file)) {
            n++;
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "agent" -> changes.agent = w[1];
                    case "table" -> {
                        table = new Table();
                        table.name = w[1];
                        table.ccsid = Integer.parseInt(w[2]);
                        changes.tables.put(table.name, table);
                    }
                    case "column" -> table.columns.add(column(w[1], w[2]));
                    case "begin" -> {
                        uow = new Uow(w[1], new ArrayList<>());
                        changes.uows.add(uow);
                    }
                    case "insert", "delete" -> uow.changes.add(new Change(Character.toUpperCase(w[0].charAt(0)),
                            changes.table(w[1]), List.<String[]>of(w[2].split("\\|", -1))));
                    case "update" -> {
                        String[] images = w[2].split("\\s*->\\s*");
                        uow.changes.add(new Change('U', changes.table(w[1]),
                                List.of(images[1].split("\\|", -1), images[0].split("\\|", -1))));
                    }
                    case "commit" -> uow = null;
                    default -> throw new IllegalArgumentException("unknown statement " + w[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + n + ": " + e.getMessage(), e);
            }
        }
        for (Table t : changes.tables.values()) {
            layout(t);
        }
        return changes;
    }

    private Table table(String name) {
        Table table = tables.get(name);
        if (table == null) {
            throw new IllegalArgumentException("table " + name + " is not described");
        }
        return table;
    }

    private static Column column(String name, String spec) {
        Column c = new Column();
        c.name = name;
        c.nullable = spec.endsWith(" NULL");
        String type = spec.replace(" NULL", "").strip();
        c.kind = type.replaceAll("\\(.*", "");
        String[] args = type.contains("(") ? type.replaceAll(".*\\((.*)\\)", "$1").split(",") : new String[0];
        switch (c.kind) {
            case "SMALLINT" -> { c.type = 514; c.netFixLen = 2; }
            case "INTEGER" -> { c.type = 515; c.netFixLen = 4; }
            case "BIGINT" -> { c.type = 516; c.netFixLen = 8; }
            case "DECIMAL" -> {
                c.type = 519;
                c.precision = Integer.parseInt(args[0].strip());
                c.scale = args.length > 1 ? Integer.parseInt(args[1].strip()) : 0;
                c.netFixLen = c.precision / 2 + 1;
            }
            case "CHAR" -> { c.type = 1552; c.netFixLen = Integer.parseInt(args[0]); }
            case "VARCHAR" -> { c.type = 1553; c.netFixLen = 4; }
            case "DATE" -> { c.type = 1825; c.netFixLen = 4; }
            default -> throw new IllegalArgumentException("unknown column type " + type);
        }
        c.len = args.length > 0 ? Integer.parseInt(args[0].strip()) : c.netFixLen;
        return c;
    }

    /** Null indicator byte before a nullable column's value; offsets count from the image header. */
    private static void layout(Table table) {
        int offset = 0;
        for (Column c : table.columns) {
            if (c.nullable) {
                c.offsetNull = offset++;
            }
            c.offsetFix = offset;
            offset += c.netFixLen;
        }
        table.fixlen = offset;
    }

    byte[] metadata() throws IOException {
        return new Out().block(1, out -> {
            out.writeInt(1); // initial metadata
            out.writeInt(0);
            out.writeInt(SOURCE & ~0x20);
            out.writeInt(tables.size());
            out.writeInt(tables.size());
            for (Table t : tables.values()) {
                out.block(1, tb -> {
                    tb.utf8(t.name);
                    tb.writeInt(0);
                    tb.writeInt(t.fixlen);
                    tb.writeInt(t.columns.size());
                    tb.writeInt(t.columns.size());
                    for (Column c : t.columns) {
                        tb.block(1, cb -> {
                            cb.utf8(c.name);
                            cb.utf8(null); // no default value
                            cb.writeInt(c.type);
                            cb.writeInt(c.len);
                            cb.writeInt(c.netFixLen);
                            cb.writeInt(c.offsetFix);
                            cb.writeInt(c.offsetNull);
                            cb.writeInt((c.nullable ? 1 : 0) | (c.kind.equals("VARCHAR") ? 2 : 0));
                            cb.writeInt(0);
                            cb.writeShort(c.scale);
                            cb.writeShort(c.precision);
                            cb.writeShort(c.type >= 1552 && c.type < 1560 ? t.ccsid : 0);
                        });
                    }
                    tb.writeInt(-1); // no indexes
                });
            }
        }).bytes();
    }

    /** The header RecordDb2z reads, then the images. lsn numbers the record, commitLsn its unit of work. */
    byte[] record(Uow uow, Change change, long lsn, long commitLsn, long stck) throws IOException {
        byte[] name = change.table.name.getBytes(StandardCharsets.UTF_8);
        Out images = new Out();
        for (String[] values : change.images) {
            images.write(image(change.table, values));
        }
        byte[] imageBytes = images.bytes();
        int headerLen = HEADER_FIX_LEN + name.length + 1;
        Out out = new Out();
        out.writeInt(headerLen + imageBytes.length);
        out.writeInt(HEADER_FLAGS | (change.op == 'I' ? 1 : change.op == 'D' ? 2 : 3));
        out.writeShort(0);
        out.writeShort(headerLen);
        out.writeShort(HEADER_FIX_LEN);
        out.writeShort(0);
        out.writeLong(lsn);
        out.writeShort(0);
        out.writeLong(commitLsn);
        out.writeShort(0);
        out.write(String.format("%-8.8s", uow.authId).getBytes(Datasets.EBCDIC));
        out.writeLong(stck);
        out.writeShort(1); // delta: the next sequence number in the unit of work
        out.write(name);
        out.writeByte(name.length);
        out.write(imageBytes);
        return out.bytes();
    }

    /** Length word, a reserved word, the fixed part, then the varying data. */
    private static byte[] image(Table table, String[] values) throws IOException {
        if (values.length != table.columns.size()) {
            throw new IllegalArgumentException(values.length + " values for the " + table.columns.size() + " columns of " + table.name);
        }
        Charset charset = table.ccsid == 1208 ? StandardCharsets.UTF_8 : Charset.forName(String.format("Cp%03d", table.ccsid));
        ByteBuffer fixed = ByteBuffer.allocate(8 + table.fixlen);
        Out varying = new Out();
        for (int i = 0; i < values.length; i++) {
            Column c = table.columns.get(i);
            String v = values[i];
            if (c.nullable && v.equals("NULL")) {
                fixed.put(8 + c.offsetNull, (byte) 1);
                continue;
            }
            fixed.position(8 + c.offsetFix);
            switch (c.kind) {
                case "SMALLINT" -> fixed.putShort(Short.parseShort(v));
                case "INTEGER" -> fixed.putInt(Integer.parseInt(v));
                case "BIGINT" -> fixed.putLong(Long.parseLong(v));
                case "DECIMAL" -> {
                    BigDecimal d = new BigDecimal(v).setScale(c.scale);
                    String digits = String.format("%0" + (c.netFixLen * 2 - 1) + "d", d.unscaledValue().abs());
                    fixed.put(HexFormat.of().parseHex(digits + (d.signum() < 0 ? "d" : "c")));
                }
                // Like a DB2 CHAR(n) column, a shorter value is padded with blanks to n. A longer
                // value is cut to n characters without a word, where DB2 rejects a value too long
                // for its column.
                case "CHAR" -> fixed.put(String.format("%-" + c.netFixLen + "." + c.netFixLen + "s", v).getBytes(charset));
                case "VARCHAR" -> {
                    byte[] text = v.getBytes(charset);
                    fixed.putShort((short) (table.fixlen + varying.size()));
                    fixed.putShort((short) text.length);
                    varying.write(text, 0, text.length);
                }
                case "DATE" -> fixed.put(HexFormat.of().parseHex(v.replace("-", "")));
                default -> throw new IllegalStateException(c.kind);
            }
        }
        byte[] tail = varying.bytes();
        ByteBuffer image = ByteBuffer.allocate(fixed.capacity() + tail.length);
        image.putInt(image.capacity());
        image.put(fixed.array(), 4, fixed.capacity() - 4);
        image.put(tail);
        return image.array();
    }
}
