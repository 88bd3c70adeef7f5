/*
 * Renders a 4-byte int column found at offset_fix past the record header, as JSON or text.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class UtsColumnInt extends UtsColumn {

    public UtsColumnInt(UtsColumn col) {
        super(col);
    }

    @Override
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        // The position is set afresh on each call, so the order in which columns are read does not
        // matter; offset_fix 8 reads bytes 16 to 19.
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        int val = image.getInt();
        // Without JSON_DATA_ONLY a quoted name key and colon come first; the value itself is
        // written unquoted through Utf8.put.
        if ((flags & Table.JSON_DATA_ONLY) == 0) {
            out.put((byte) '"');
            out.put(utf8_name);
            out.put((byte) '"');
            out.put((byte) ':');
        }
        Utf8.put(out, val);
        return 1;
    }

    @Override
    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
            throws CharacterCodingException {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        int val = image.getInt();
        out.append(val);
    }


    public String toString(@NotNull ByteBuffer image) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        int val = image.getInt();
        return Integer.toString(val);
    }

}
