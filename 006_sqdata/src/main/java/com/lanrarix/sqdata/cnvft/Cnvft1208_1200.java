/*
 * Converts UTF-8 bytes by decoding them into a CharBuffer and then copying the chars into the
 * chosen output. The byte output receives UTF-16 big-endian, while the char and StringBuilder
 * outputs receive the chars as they are. Every overload advances in past len bytes.
 */
package com.lanrarix.sqdata.cnvft;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UTF-8 (1208) to UTF-16 (1200) through the JDK's UTF-8 decoder; malformed input throws
 * CharacterCodingException.
 */
public class Cnvft1208_1200 extends Cnvft {

    private static CharBuffer decode(ByteBuffer in, int len) throws CharacterCodingException {
        // The slice has its own position, so in is advanced by hand. This happens before decoding,
        // so in has moved past len bytes even when malformed input makes decode throw.
        ByteBuffer slice = in.slice(in.position(), len);
        in.position(in.position() + len);
        // Each call makes a fresh decoder, so no decoder state is carried between calls.
        return StandardCharsets.UTF_8.newDecoder().decode(slice);
    }

    /**
     * Writes UTF-16 big-endian bytes and returns their length.
     */
    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable ByteBuffer out) throws CharacterCodingException {
        CharBuffer chars = decode(in, len);
        // The length is taken before encode consumes chars. There are two bytes per UTF-16 unit,
        // so UTF-8 "Aé" (3 bytes) gives 2 chars and 4 bytes.
        int olen = chars.remaining() * 2;
        // A null out only measures, but in has still been consumed.
        if (out != null) {
            out.put(StandardCharsets.UTF_16BE.encode(chars));
        }
        return olen;
    }

    @Override
    public int convert(@NotNull ByteBuffer in, @Nullable ByteBuffer out) throws CharacterCodingException {
        return convert(in, in.remaining(), out);
    }

    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable CharBuffer out) throws CharacterCodingException {
        CharBuffer chars = decode(in, len);
        // Counted before put empties chars.
        int olen = chars.remaining();
        if (out != null) {
            out.put(chars);
        }
        return olen;
    }

    @Override
    public StringBuilder convert(@NotNull ByteBuffer in, int len, @NotNull StringBuilder out) throws CharacterCodingException {
        return out.append(decode(in, len));
    }
}
