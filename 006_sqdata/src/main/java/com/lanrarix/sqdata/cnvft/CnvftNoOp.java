package com.lanrarix.sqdata.cnvft;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passthru converter
 * for uncharacter data
 */
public class CnvftNoOp extends Cnvft {

    /**
     * Passthru converter
     * for uncharacter data
     * @param in
     * @param len
     * @param out
     * @return the length passed through
     */
    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable ByteBuffer out) throws CharacterCodingException {
        if (out!=null) {
            int old_limit=in.limit();
            // Narrowing the limit makes put(in) copy exactly len bytes. The old limit is restored
            // afterwards, and in ends up advanced by len.
            in.limit(in.position()+len);
            out.put(in);
            in.limit(old_limit);
        } else {
            // With no output, in is advanced by len as if it had been copied.
            in.position(in.position()+len);
        }
        return len;
    }

    /**
     * Passthru converter
     * for uncharacter data
     * This is a special case that works only for uncharacter data
     * because it doesn't support len parameter.
     * @param in
     * @param out
     * @return the limit of the input buffer
     */
    @Override
    public int convert(@NotNull ByteBuffer in, @Nullable ByteBuffer out) throws CharacterCodingException {
        // Returns the limit, which equals the bytes copied only when in starts at position 0. A
        // null out leaves in's position unchanged.
        int olen=in.limit();
        if (out!=null) {
            out.put(in);
        }
        return olen;
    }
}
