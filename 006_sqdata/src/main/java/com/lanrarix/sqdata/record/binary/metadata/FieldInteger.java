package com.lanrarix.sqdata.record.binary.metadata;

import com.lanrarix.sqdata.MetadataField;
import com.lanrarix.sqdata.record.common.Utf16;
import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

/** Class representing an integer field. */
public class FieldInteger extends Field {
    public FieldInteger(MetadataField mf) {
        super(mf);
    }

    /**
     * Writes the optional quoted name and a colon, then the value as an unquoted JSON number;
     * always returns 1.
     */
    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) {
        image.position(offset);

        // bit 0 set: omit the column name
        if((flags & 1) == 0) {
            out.put((byte) ('"'));
            out.put(name);
            out.put((byte) ('"'));
            out.put((byte) (':'));
        }

        // Reads four bytes in the image's byte order, leaving image just past the field.
        int s = image.getInt();
        Utf8.put(out, s);
        return 1;
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull ByteBuffer out)
            throws CharacterCodingException {
        image.position(offset);

        int s = image.getInt();
        // The char view has its own position, so out is moved forward by the bytes of the chars
        // Utf16.put writes.
        int len = Utf16.put(out.asCharBuffer(), s);

        out.position(out.position() + len * Character.BYTES);
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out)
            throws CharacterCodingException {
        image.position(offset);

        int s = image.getInt();
        Utf16.put(out, s);
    }

    public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out)
            throws CharacterCodingException {
        image.position(offset);

        int s = image.getInt();
        out.append(s);
    }

    /**
     * Return string object with field value.
     */
    public String toString(@NotNull ByteBuffer image) {
        image.position(offset);

        int s = image.getInt();

        return Integer.toString(s);
    }
}
