/*
 * Translates single-byte input through a lookup table indexed by the unsigned byte value, giving
 * one output unit per input byte. Each constructor fills one table: a byte table produces bytes,
 * and a char table produces chars into a CharBuffer, a StringBuilder or a String. A ByteBuffer
 * target falls back to the char table by writing chars through a view of out. A null output only
 * skips len input bytes, and a call that needs a table the instance lacks throws
 * CharacterCodingException.
 */
package com.lanrarix.sqdata.cnvft;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CnvftTable extends Cnvft {
    /**
     * Each constructor sets only one of these two fields; the other stays null and steers the
     * convert branches.
     */
    byte[] translation_table;
    char[] translation_table_char;

    public CnvftTable(byte[] table) {
        translation_table=table;
    }

    public CnvftTable(char[] table) {
        translation_table_char=table;
    }
    
    /**
     * Convert single octet characters through the translation table
     * @param in
     * @param len max input length
     * @param out
     * @return the length converted
     * @throws CharacterCodingException
     */
    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable ByteBuffer out) throws CharacterCodingException {
        // The result is len: bytes written with the byte table, chars written with the char table.
        int olen=len;
        if (out!=null) {
            if (translation_table==null) {
                if (translation_table_char==null) {
                    throw new CharacterCodingException();
                }
                // The asCharBuffer view starts at out's position but moves its own position, so
                // out does not advance here.
                olen=this.convert(in,len,out.asCharBuffer());
                // Each char takes two bytes, so len 5 moves out forward 10 bytes, past the written
                // chars.
                out.position(out.position()+(olen*2));
                return olen;
            }
            // Get the output values and into out
            while (len-->0) {
                // The mask turns bytes -128..-1 into indexes 128..255, so the table needs 256
                // entries for arbitrary input.
                out.put(translation_table[((in.get())&0xFF)]);
            }
        } else {
            // A byte table or a char table consumes len input bytes.
            in.position(in.position()+olen);
        }
        return olen;
    }

    @Override
    public int convert(@NotNull ByteBuffer in, @Nullable ByteBuffer out) throws CharacterCodingException {
        return convert(in,in.remaining(),out);
    }

    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable CharBuffer out) throws CharacterCodingException {
        // Checked before out, so even the skip-only call with a null out needs the char table.
        if (translation_table_char==null) {
            throw new CharacterCodingException();
        }
        int olen=len;
        // Get the output values and into out
        if (out!=null) {
            while (len-->0) {
                out.put(translation_table_char[((in.get())&0xFF)]);
            }
        } else {
            in.position(in.position()+olen);
        }
        return olen;
    }

    @Override
    public int convert(@NotNull ByteBuffer in, @Nullable CharBuffer out) throws CharacterCodingException {
        return convert(in,in.remaining(),out);
    }

    @Override
    public StringBuilder convert(@NotNull ByteBuffer in, int len, @NotNull StringBuilder out) throws CharacterCodingException {
        // Builds text only when the inherited ccsid_target is 1200; any other target throws even
        // when a char table exists.
        if (this.ccsid_target==1200) {
            if (translation_table_char==null) {
                throw new CharacterCodingException();
            }
            int olen=len;
            // Get the output values and into out
            while (len-->0) {
                out.append(translation_table_char[((in.get())&0xFF)]);
            }
            return out;
        } else {
            throw new CharacterCodingException();
        }
    }

    @Override
    public String convert(@NotNull ByteBuffer in, int len) throws CharacterCodingException {
        // Capacity len*2+1 is reserved ahead; the char-table convert appends len chars to this
        // same builder and returns it.
        StringBuilder out=new StringBuilder(len*2+1);
        out=this.convert(in,len,out);
        return out.toString();
    }
}
