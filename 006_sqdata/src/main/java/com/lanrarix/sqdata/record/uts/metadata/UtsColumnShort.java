/*
 * Renders a 2-byte short column found at offset_fix past the record header, to JSON bytes, a
 * StringBuilder or a CharBuffer.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Utf16;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class UtsColumnShort extends UtsColumn {

    public UtsColumnShort(UtsColumn col) {
        super(col);
    }

    @Override
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        // Reads two bytes in the image's byte order; offset_fix 6 takes bytes 14 and 15.
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        short val = image.getShort();
        if ((flags & Table.JSON_DATA_ONLY) == 0) {
            out.put((byte) '"');
            out.put(utf8_name);
            out.put((byte) '"');
            out.put((byte) ':');
        }
        // The number goes out unquoted through Utf8.put, after the optional quoted name key.
        Utf8.put(out, val);
        return 1;
    }

    @Override
    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
            throws CharacterCodingException {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        // The short widens to StringBuilder's int overload, so -5 appends as -5.
        out.append(image.getShort());
    }

    @Override
    public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out, int flags)
            throws CharacterCodingException {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        // The CharBuffer form writes through Utf16.put rather than an append call.
        Utf16.put(out, image.getShort());
    }

    public String toString(@NotNull ByteBuffer image) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        short val = image.getShort();
        return Short.toString(val);
    }

}
