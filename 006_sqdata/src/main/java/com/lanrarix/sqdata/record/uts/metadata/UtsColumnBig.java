/*
 * Renders a column stored as an 8-byte long at offset_fix past the record header, as JSON or text.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class UtsColumnBig extends UtsColumn {

    public UtsColumnBig(UtsColumn col) {
        super(col);
    }

    @Override
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        // Read in the image's byte order before any output, so offset_fix 16 takes bytes 24 to 31.
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        long val = image.getLong();
        // Without JSON_DATA_ONLY the raw UTF-8 name goes first as a quoted key and colon, giving
        // "name":value with the value unquoted.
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
        long val = image.getLong();
        out.append(val);
    }

    public String toString(@NotNull ByteBuffer image) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        long val = image.getLong();
        return Long.toString(val);
    }


}
