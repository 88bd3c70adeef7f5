/*
 * Renders a 4-byte date column found at offset_fix past the record header. toJson reads it as a
 * 2-byte short then two single bytes and writes them quoted with dashes between. appendString
 * instead reads four single bytes, writes each through Utf16.putHex and puts dashes after the
 * second and third.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.record.common.Utf16;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UtsColumnDate extends UtsColumn {

    public UtsColumnDate(UtsColumn col) {
        super(col);
    }

    @Override
    public int toJson(@NotNull ByteBuffer image, @Nullable ByteBuffer out, int flags) {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        if ((flags & Table.JSON_DATA_ONLY) == 0) {
            out.put((byte) '"');
            out.put(utf8_name);
            out.put((byte) '"');
            out.put((byte) ':');
        }
        out.put((byte)'"');
        // The short is read in the image's byte order; with offset_fix 0 the parts come from bytes
        // 8-9, 10 and 11.
        short s = image.getShort();
        Utf8.putUnpacked(out, s); out.put((byte)'-');
        byte b = image.get();
        Utf8.putUnpacked(out, b); out.put((byte)'-');
        b = image.get();
        Utf8.putUnpacked(out, b);
        out.put((byte)'"');
        return 1;
    }

    @Override
    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags)
            throws CharacterCodingException {
        image.position(offset_fix + Table.UTS_RECORD_HEADER_SIZE);
        byte val = image.get();
        Utf16.putHex(out, val);
        val = image.get();
        Utf16.putHex(out, val);
        out.append('-');
        val = image.get();
        Utf16.putHex(out, val);
        out.append('-');
        val = image.get();
        Utf16.putHex(out, val);
    }

    public String toString(@NotNull ByteBuffer image) throws CharacterCodingException {
        // Capacity 10 is only a starting size; the builder grows if putHex writes more.
        StringBuilder sb = new StringBuilder(10);
        appendString(image, sb, 0);
        return sb.toString();
    }
}
