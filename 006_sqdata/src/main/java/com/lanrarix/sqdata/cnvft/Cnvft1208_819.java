package com.lanrarix.sqdata.cnvft;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supports only code points up to U+00FF. Anything else becomes '?'.
 */
public class Cnvft1208_819 extends Cnvft {

    /**
     * Convert UTF8-Latin1 (or 1208 to 819).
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
            // Output length is measured from the position change, because skipped input bytes make
            // it differ from len.
            int pos=out.position();
            // Get the output values and into out
            while (len>0) {
                len--;
                byte ic=in.get();
                if ((ic & 0xFF) < 0x80) {
                    out.put(ic);
                } else {
                    if ( ic == (byte)0xC2 ) {
                        // For a 0xC2 lead, the continuation byte already equals the Latin1 code
                        // 0x80 to 0xBF.
                        out.put(in.get());
                        len--;
                    } else if ( ic == (byte)0xC3 ) {
                        ic=in.get();
                        // For a 0xC3 lead, setting the top two bits restores 0xC0 to 0xFF. C3 A9
                        // becomes E9.
                        out.put((byte)((ic & 0xFF)|0xC0));
                        len--;
                    } else {
                        // All unsupported characters are converted into '?'
                        out.put((byte)0x3F);
                        // anything not representable in Latin1,
                        // but still valid UTF8 is skipped subsequently,
                        // anything else raises CharacterCodingException
                        if ( (ic & 0xE0) == 0xC0 ) { // 2 octets
                            // Continuation bytes are skipped without checking them. len is reduced
                            // by the same count, so it tracks input bytes, not characters.
                            in.position(in.position()+1);
                            len--;
                        } else if ( (ic & 0xF0) == 0xE0 ) { // 3 octets
                            in.position(in.position()+2);
                            len-=2;
                        } else if ( (ic & 0xF8) == 0xF0 ) { // 4 octets
                            in.position(in.position()+3);
                            len-=3;
                        } else {
                            // This is a stray continuation byte (0x80 to 0xBF) or a lead byte 0xF8
                            // or higher.
                            throw new CharacterCodingException();
                        }
                    }
                }
            }
            olen=out.position()-pos;
        } else {
            // Get the length of the converted characters
            while (len>0) {
                len--;
                byte ic=in.get();
                // Every input character yields exactly one output byte, whether mapped or replaced
                // by '?'.
                olen++;
                if ((ic & 0xFF) >= 0x80) {
                    // The mask 0xFE matches both 0xC2 and 0xC3, the only leads that are mapped.
                    if ( (ic & 0xFE) != 0xC2 ) {
                        if ( (ic & 0xE0) == 0xC0 ) {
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
                    } else {
                        // 0xC2/0xC3 lead byte, skip its second octet
                        in.position(in.position()+1);
                        len--;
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
