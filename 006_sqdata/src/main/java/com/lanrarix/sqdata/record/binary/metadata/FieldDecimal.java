/*
 * Decodes a decimal column by passing the image, positioned at offset, to Decimal along with the
 * column's precision and scale. JSON output wraps the value in quotes, so it appears as a JSON
 * string rather than a JSON number. The text outputs and toString rely on Decimal.appendString.
 */
package com.lanrarix.sqdata.record.binary.metadata;

import com.lanrarix.sqdata.MetadataField;
import com.lanrarix.sqdata.record.common.Decimal;
import com.lanrarix.sqdata.record.common.DecodingException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;

public class FieldDecimal extends Field {

    public FieldDecimal(MetadataField mf) {
        super(mf);
    }

    public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags)
            throws DecodingException {
        image.position(offset);

        // bit 0 set: omit the column name
        if((flags & 1) == 0) {
            out.put((byte) ('"'));
            out.put(name);
            out.put((byte) ('"'));
            out.put((byte) (':'));
        }
        out.put((byte) '"');

        // Decimal may throw DecodingException while reading, and any bytes already written to out
        // remain there.
        Decimal.toJson(image, out, mf.getPrecision(), mf.getScale());
        out.put((byte) '"');
        return 1;
    }

    public void appendString(@NotNull ByteBuffer image,
            @NotNull ByteBuffer out) throws CharacterCodingException, DecodingException {

        // The starting position is saved because the char view created next starts at out's
        // current position and keeps a separate position that counts from zero.
        int opos = out.position();
        CharBuffer cout = out.asCharBuffer();
        image.position(offset);
        Decimal.appendString(image, cout, mf.getPrecision(), mf.getScale());

        // Moves out forward by two bytes for each char written; for example, "-12.34" is 6 chars
        // and advances out by 12 bytes.
        out.position(opos + cout.position()*2);
    }

    public void appendString(@NotNull ByteBuffer image,
            @NotNull CharBuffer out) throws CharacterCodingException, DecodingException {

        image.position(offset);
        Decimal.appendString(image, out, mf.getPrecision(), mf.getScale());
    }

    public void appendString(@NotNull ByteBuffer image,
            @NotNull StringBuilder out) throws CharacterCodingException, DecodingException {

        image.position(offset);

        Decimal.appendString(image, out, mf.getPrecision(), mf.getScale());
    }

    /**
     * Return string object with field value.
     */
    public String toString(@NotNull ByteBuffer image) throws DecodingException {
        image.position(offset);

        // The builder starts with capacity precision + 3, so precision 7 gives 10. StringBuilder
        // grows by itself if the text is longer.
        StringBuilder out = new StringBuilder(mf.getPrecision() + 3);

        Decimal.appendString(image, out, mf.getPrecision(), mf.getScale());

        return out.toString();
    }
}
