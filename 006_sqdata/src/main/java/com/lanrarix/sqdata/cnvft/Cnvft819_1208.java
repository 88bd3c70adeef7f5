package com.lanrarix.sqdata.cnvft;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converter for Latin1 to UTF8
 */
public class Cnvft819_1208 extends Cnvft {

    /**
     * Code set independent write for Latin1 to UTF8
     *<p>
     * The conversion mechanism is as follows:
     * All Latin1 characters above the ASCII set, are converted
     * into sequences of utf-8 2 bytes.
     *
     * <pre>
     * code point = 0xxx,xxxx -> 0xxxxxxx
     * code point >   007f    -> 110x,xxxx 10xx,xxxx
     * </pre>
     *   
     *@param in
     *@param len
     *@param out
     *@return the length of the output
     */
    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable ByteBuffer out) {
        int olen=0;
        if (out!=null) {
            // Get the output values and into out
            int pos=out.position();
            while (len-->0) {
                byte ic=in.get();
                if ((ic & 0xFF) < 0x80) {
                    out.put(ic);
                } else {
                    // Clearing bit 6 gives the continuation byte: 0xE9 becomes C3 A9, while 0xA0
                    // stays A0 after a C2 lead.
                    if ((ic & 0xFF)>0xBF) {
                        out.put((byte)0xC3);
                        out.put((byte)(ic & 0xBF));
                    } else {
                        out.put((byte)0xC2);
                        out.put((byte)(ic & 0xBF));
                    }
                }
            }
            // The output length is the position change, at most 2 * len.
            olen=out.position()-pos;
        } else {
            // Get the length of the expanded 819
            olen=len;
            while (len-->0) {
                byte ic=in.get();
                if (ic<0) {
                    olen++;
                }
            }
        }
        return olen;
    }

    @Override
    public int convert(@NotNull ByteBuffer in, @Nullable ByteBuffer out) {
        return convert(in,in.remaining(),out);
    }
}
