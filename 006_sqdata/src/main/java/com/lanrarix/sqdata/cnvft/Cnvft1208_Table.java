package com.lanrarix.sqdata.cnvft;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table is indexed by the Latin1 code point, so it must have 256 entries. Leads 0xC2 and 0xC3
 * reach indexes 0x80 to 0xFF.
 */
public class Cnvft1208_Table extends Cnvft {
    byte[] translation_table;

    Cnvft1208_Table(byte[] table) {
        translation_table=table;
    }
    /**
     * Convert any single octet 1208 (see Cnvft1208_819) to an single octet character set
     * @param in
     * @param len max input length
     * @param out
     * @return the length of the output
     * @throws CharacterCodingException
     */
    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable ByteBuffer out) throws CharacterCodingException {
        int olen=0;
        if (out!=null) {
            // The output length comes from the position change, because multibyte input shrinks to
            // one byte per character.
            int pos=out.position();
            // Get the output values and into out
            while (len-->0) {
                byte ic=in.get();
                if (ic>=0) {
                    // Bytes 0 to 127 index the table directly, since a non-negative byte needs no
                    // masking.
                    out.put(translation_table[ic]);
                } else {
                    if ( (ic & 0xFF) == 0xC2 ) {
                        out.put(translation_table[(in.get()&0xFF)]);
                        len--;
                    } else if ( (ic & 0xFF) == 0xC3 ) {
                        ic=in.get();
                        // Rebuilds code points 0xC0 to 0xFF from a C3 xx sequence, the same way as
                        // in Cnvft1208_819.
                        out.put(translation_table[((ic & 0xFF)|0xC0)]);
                        len--;
                    } else {
                        // All unsupported characters are converted through the entry for '?'
                        out.put(translation_table[0x3F]);
                        // anything not representable in the target set,
                        // but still valid UTF8 is skipped subsequently,
                        // anything else raises CharacterCodingException
                        if ( (ic & 0xE0) == 0xC0 ) { // 2 octets
                            in.position(in.position()+1);
                            len--;
                        } else if ( (ic & 0xF0) == 0xE0 ) { // 3 octets
                            in.position(in.position()+2);
                            len-=2;
                        } else if ( (ic & 0xF8) == 0xF0 ) { // 4 octets
                            in.position(in.position()+3);
                            len-=3;
                        } else {
                            // This is a stray continuation byte or a lead byte 0xF8 or higher.
                            throw new CharacterCodingException();
                        }
                    }
                }
            }
            olen=out.position()-pos;
        } else {
            // Get the length of the converted characters
            while (len-->0) {
                byte ic=in.get();
                // Exactly one output byte per input character.
                olen++;
                if (ic<0) {
                    // 0xC2 and 0xC3 skip one byte, the same as any other 2-octet lead. Only the
                    // writing branch treats them differently.
                    if ( (ic & 0xFE) == 0xC2 ) {
                        in.position(in.position()+1);
                        len--;
                    } else if ( (ic & 0xE0) == 0xC0 ) {
                        // 2 octets
                        in.position(in.position()+1);
                        len--;
                    } else if ( (ic & 0xF0) == 0xE0 ) {
                        // 3 octets
                        in.position(in.position()+2);
                        len-=2;
                    } else if ( (ic & 0xF8) == 0xF0 ) {
                        // 4 octets
                        in.position(in.position()+3);
                        len-=3;
                    } else {
                        throw new CharacterCodingException();
                    }
                }
            }
        }
        return olen;
    }

    @Override
    public int convert(@NotNull ByteBuffer in, @Nullable ByteBuffer out) throws CharacterCodingException {
        return convert(in,in.remaining(),out);
    }
}
