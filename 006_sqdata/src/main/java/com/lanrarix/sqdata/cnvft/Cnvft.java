package com.lanrarix.sqdata.cnvft;

import com.ibm.icu.charset.CharsetICU;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Character conversion from one ccsid to another. create picks the converter for a pair; the
 * overloads a converter does not support throw CharacterCodingException.
 */
public abstract class Cnvft {
    protected int ccsid_target;

    /**
     * The same ccsid, 0 or 65535 (data that is not character) pass through unchanged. 1047, 37
     * and 819 to 1208 (UTF-8), and 1208 to 819 and to 1200 (UTF-16) have their own converters;
     * other single-byte pairs and single-byte to 1200 go through tables built from the code pages.
     */
    public static Cnvft create(int sourceCcsid, int targetCcsid) {
        Cnvft cnvft;
        if (sourceCcsid == targetCcsid || sourceCcsid == 0 || sourceCcsid == 65535) {
            cnvft = new CnvftNoOp();
        } else if (targetCcsid == 1208) {
            switch (sourceCcsid) {
                case 1047:
                    cnvft = new Cnvft1047_1208();
                    break;
                case 37:
                    cnvft = new Cnvft37_1208();
                    break;
                case 819:
                    cnvft = new Cnvft819_1208();
                    break;
                default:
                    throw new IllegalArgumentException("No conversion from ccsid " + sourceCcsid + " to 1208");
            }
        } else if (sourceCcsid == 1208) {
            if (targetCcsid == 819) {
                cnvft = new Cnvft1208_819();
            } else if (targetCcsid == 1200) {
                cnvft = new Cnvft1208_1200();
            } else {
                // indexed by the Latin1 code point
                char[] latin1 = new char[256];
                for (int i = 0; i < 256; i++) {
                    latin1[i] = (char) i;
                }
                cnvft = new Cnvft1208_Table(encodeTable(latin1, targetCcsid));
            }
        } else if (targetCcsid == 1200) {
            cnvft = new CnvftTable(decodeTable(sourceCcsid));
        } else {
            cnvft = new CnvftTable(encodeTable(decodeTable(sourceCcsid), targetCcsid));
        }
        cnvft.ccsid_target = targetCcsid;
        return cnvft;
    }

    private static Charset charset(int ccsid) {
        return CharsetICU.forNameICU("ibm-" + ccsid);
    }

    private static char[] decodeTable(int ccsid) {
        byte[] codes = new byte[256];
        for (int i = 0; i < 256; i++) {
            codes[i] = (byte) i;
        }
        char[] table = new String(codes, charset(ccsid)).toCharArray();
        if (table.length != 256) {
            throw new IllegalArgumentException("ccsid " + ccsid + " is not a single-byte code page");
        }
        return table;
    }

    private static byte[] encodeTable(char[] chars, int ccsid) {
        Charset target = charset(ccsid);
        byte[] table = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            byte[] code = String.valueOf(chars[i]).getBytes(target);
            if (code.length != 1) {
                throw new IllegalArgumentException("ccsid " + ccsid + " is not a single-byte code page");
            }
            table[i] = code[0];
        }
        return table;
    }

    /**
     * Converts len bytes of in into out and returns the output length. A null out only measures
     * the output and advances in.
     */
    public abstract int convert(@NotNull ByteBuffer in, int len, @Nullable ByteBuffer out) throws CharacterCodingException;

    public abstract int convert(@NotNull ByteBuffer in, @Nullable ByteBuffer out) throws CharacterCodingException;

    public int convert(@NotNull ByteBuffer in, int len, @Nullable CharBuffer out) throws CharacterCodingException {
        throw new CharacterCodingException();
    }

    public int convert(@NotNull ByteBuffer in, @Nullable CharBuffer out) throws CharacterCodingException {
        throw new CharacterCodingException();
    }

    public StringBuilder convert(@NotNull ByteBuffer in, int len, @NotNull StringBuilder out) throws CharacterCodingException {
        throw new CharacterCodingException();
    }

    public String convert(@NotNull ByteBuffer in, int len) throws CharacterCodingException {
        throw new CharacterCodingException();
    }
}
