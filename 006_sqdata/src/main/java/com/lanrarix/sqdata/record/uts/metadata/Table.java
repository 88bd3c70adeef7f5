/*
 * Reads one table description from a message: UTF-8 name, flags and fixed record length, then an
 * optional column list, an optional index list and, when getFlavor is 2 or more, the old name,
 * before the epilogue. Each column comes from UtsColumn.load and is stamped with its position and
 * the record length. Names are decoded to strings only after the whole block is read. setContext
 * lets a caller attach any object to the table.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Table extends MessageFragment {

    public static final int
            JSON_DATA_ONLY   = 0x01,
            JSON_OMIT_NULL   = 0x02,
            JSON_ALL_STRING  = 0x04;

    /**
     * Decoded from object_name and old_object_name at the end of load; old_qualified_name stays
     * null when no old name was read.
     */
    String
            qualified_name,
            old_qualified_name = null;
    private byte[]
            object_name,
            old_object_name = null,
            normalize_name;

    private ArrayList<UtsColumn>
            columns;

    private ArrayList<Index>
            indexes;

    private int
            flags,
            fixlen;

    private long key;

    /**
     * Opaque caller-owned object; nothing here reads it.
     */
    private Object context;

    /**
     * Bytes that precede the first column in a record image; column offsets are added to it, so
     * offset_fix 4 reads from byte 12.
     */
    public static final int UTS_RECORD_HEADER_SIZE = 8;

    public static Table load(Message msg) throws MessageException {
        Table table = new Table();
        table.loadVersionedBlockPrologue(msg);

        table.object_name = msg.loadUtf8();
        table.flags = msg.loadInt();
        table.fixlen = msg.loadInt();

        // columns
        int size = msg.loadInt();
        // A negative size means no count follows and columns stays null; the index list below
        // follows the same rule.
        if (size >= 0) {
            int nb_cols = msg.loadInt();
            table.columns = new ArrayList<>();
            for (int i = 0; i < nb_cols; i++) {
                UtsColumn col = UtsColumn.load(msg);
                // UtsColumn.load does not read these, so they are set here on the returned column,
                // colno being its zero-based place in the list.
                col.setColno(i);
                col.setRecFixlen(table.fixlen);
                table.columns.add(col);
            }
        }

        // indexes
        size = msg.loadInt();
        if (size >= 0) {
            int nb_indexes = msg.loadInt();
            table.indexes = new ArrayList<>();
            for (int i = 0; i < nb_indexes; i++) {
                table.indexes.add(Index.load(msg));
            }
        }

        if (table.getFlavor() >= 2) {
            table.old_object_name = msg.loadUtf8();
        }

        table.loadVersionedBlockEpilogue(msg);

        // decode the UTF-8 table names
        table.qualified_name = new String(table.object_name, StandardCharsets.UTF_8);
        if (table.old_object_name != null) {
            table.old_qualified_name = new String(table.old_object_name, StandardCharsets.UTF_8);
        }

        return table;
    }

    public final Object getContext() {
        return context;
    }

    public final void setContext(Object context) {
        this.context = context;
    }

    public String getName() {
        return qualified_name;
    }


    public String getOldName() {
        return old_qualified_name;
    }

    public byte[] getUtf8Name() {
        return object_name;
    }

    public byte[] getUtf8OldName() {
        return old_object_name;
    }

    public ArrayList<UtsColumn> getColumns() {
        return columns;
    }

    public ArrayList<Index> getIndexes() {
        return indexes;
    }

    public int getFlags() {
        return flags;
    }

    public int getFixLen() {
        return fixlen;
    }

    public long getKey() {
        return key;
    }
}
