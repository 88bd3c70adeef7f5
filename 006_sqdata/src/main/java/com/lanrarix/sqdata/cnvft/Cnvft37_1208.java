/*
 * Turns each input byte into the output bytes packed in its int entry of a 256-entry table, lowest
 * byte first, giving one or several bytes per input byte. The three-argument convert writes those
 * bytes into out, or when out is null only totals their count; either way it consumes len input
 * bytes. The two-argument form converts from in's position to its limit. A count-then-write pair
 * of calls must reset in's position in between, because counting reads the input.
 */
package com.lanrarix.sqdata.cnvft;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converter functor for EBCDIC 037 to UTF8
 */
public class Cnvft37_1208 extends Cnvft {
    // UTF-8 bytes per EBCDIC character, lowest byte first
    private static final int[] table_1047_to_1208 = {
            0, 1, 2, 3, 40130, 9, 34498, 127,                                  // EBCDIC 000-007
            38850, 36290, 36546, 11, 12, 13, 14, 15,                           // EBCDIC 008-015
            16, 17, 18, 19, 40386, 10, 8, 34754,                               // EBCDIC 016-023
            24, 25, 37570, 36802, 28, 29, 30, 31,                              // EBCDIC 024-031
            32962, 33218, 33474, 33730, 33986, 34242, 23, 27,                  // EBCDIC 032-039
            35010, 35266, 35522, 35778, 36034, 5, 6, 7,                        // EBCDIC 040-047
            37058, 37314, 22, 37826, 38082, 38338, 38594, 4,                   // EBCDIC 048-055
            39106, 39362, 39618, 39874, 20, 21, 40642, 26,                     // EBCDIC 056-063
            32, 41154, 41667, 42179, 41155, 41411, 41923, 42435,               // EBCDIC 064-071
            42947, 45507, 41666, 46, 60, 40, 43, 124,                          // EBCDIC 072-079
            38, 43459, 43715, 43971, 43203, 44483, 44739, 44995,               // EBCDIC 080-087
            44227, 40899, 33, 36, 42, 41, 59, 44226,                           // EBCDIC 088-095
            45, 47, 33475, 33987, 32963, 33219, 33731, 34243,                  // EBCDIC 096-103
            34755, 37315, 42690, 44, 37, 95, 62, 63,                           // EBCDIC 104-111
            47299, 35267, 35523, 35779, 35011, 36291, 36547, 36803,            // EBCDIC 112-119
            36035, 96, 58, 35, 64, 39, 61, 34,                                 // EBCDIC 120-127
            39107, 97, 98, 99, 100, 101, 102, 103,                             // EBCDIC 128-135
            104, 105, 43970, 48066, 45251, 48579, 48835, 45506,                // EBCDIC 136-143
            45250, 106, 107, 108, 109, 110, 111, 112,                          // EBCDIC 144-151
            113, 114, 43714, 47810, 42691, 47298, 34499, 42178,                // EBCDIC 152-159
            46530, 126, 115, 116, 117, 118, 119, 120,                          // EBCDIC 160-167
            121, 122, 41410, 49090, 37059, 40387, 40643, 44738,                // EBCDIC 168-175
            94, 41922, 42434, 47042, 43458, 42946, 46786, 48322,               // EBCDIC 176-183
            48578, 48834, 91, 93, 44994, 43202, 46274, 38851,                  // EBCDIC 184-191
            123, 65, 66, 67, 68, 69, 70, 71,                                   // EBCDIC 192-199
            72, 73, 44482, 46275, 46787, 45763, 46019, 46531,                  // EBCDIC 200-207
            125, 74, 75, 76, 77, 78, 79, 80,                                   // EBCDIC 208-215
            81, 82, 47554, 48067, 48323, 47555, 47811, 49091,                  // EBCDIC 216-223
            92, 47043, 83, 84, 85, 86, 87, 88,                                 // EBCDIC 224-231
            89, 90, 45762, 38083, 38595, 37571, 37827, 38339,                  // EBCDIC 232-239
            48, 49, 50, 51, 52, 53, 54, 55,                                    // EBCDIC 240-247
            56, 57, 46018, 39875, 40131, 39363, 39619, 40898                   // EBCDIC 248-255
    };

    /**
     * Convert EBCDIC 037 to UTF8 (1208)
     * @param in
     * @param len
     * @param out
     * @return the length of the output
     */
    @Override
    public int convert(@NotNull ByteBuffer in, int len, @Nullable ByteBuffer out) {
        // Holds the output byte count, which exceeds len whenever an entry packs more than one
        // byte.
        int olen=0;
        if (out!=null) { 
            // Tests before decrementing, so the loop runs len times and a len of 0 or less leaves
            // both buffers untouched.
            while (len-->0) {
                // Throws BufferUnderflowException if fewer than len bytes remain in in.
                byte ic=in.get();
                // The unsigned conversion keeps negative bytes from indexing below 0; bytes
                // 0x80..0xFF read entries 128..255.
                int c=table_1047_to_1208[Byte.toUnsignedInt(ic)];
                // At least one byte is written per entry, so entry 0 yields a single zero byte; an
                // entry of 0x0201 yields 0x01 then 0x02.
                do {
                    // Throws BufferOverflowException if out lacks room for the expanded bytes.
                    out.put((byte)(c & 0xFF));
                    c >>>= 8;
                    olen++;
                } while (c>0);
            }
        } else {
            // Counts the same bytes the writing loop would emit, without touching any output
            // buffer.
            while (len-->0) {
                byte ic=in.get();
                int c=table_1047_to_1208[Byte.toUnsignedInt(ic)];
                do { 
                    c >>>= 8;
                    olen++;
                } while (c>0);
            }
        }
        return olen;
    }

    /**
     * Everything from in's position to its limit is converted and in is left at its limit.
     */
    @Override
    public int convert(@NotNull ByteBuffer in, @Nullable ByteBuffer out) {
        return convert(in,in.remaining(),out);
    }
}
