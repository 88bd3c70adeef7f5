/*
 * Exercises decoding against hand-built inputs: code page conversion through Cnvft, packed decimal
 * text, and RecordFactory and Metadata on messages whose payloads are written byte by byte.
 */
package com.lanrarix.sqdata;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.lanrarix.sqdata.cnvft.Cnvft;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.record.common.Decimal;
import com.lanrarix.sqdata.record.common.DecodingException;
import com.lanrarix.sqdata.record.uts.data.RecordFactory;
import com.lanrarix.sqdata.record.uts.data.Uow;
import com.lanrarix.sqdata.record.uts.metadata.Metadata;
import com.lanrarix.sqdata.record.uts.metadata.Table;
import com.lanrarix.sqdata.record.uts.metadata.UTSUndescribedTable;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

class DecodingTest {

    @Test
    void cnvftConvertsCodePages1047And37() throws Exception {
        // "A[1]é": the brackets have other codes in the two code pages
        byte[][] texts = {{(byte) 0xC1, (byte) 0xAD, (byte) 0xF1, (byte) 0xBD, 0x51},
                {(byte) 0xC1, (byte) 0xBA, (byte) 0xF1, (byte) 0xBB, 0x51}};
        // Each code page is converted to UTF-8 into a byte buffer and to UTF-16 as a String; both
        // must give the same text.
        int[] ccsids = {1047, 37};
        for (int i = 0; i < 2; i++) {
            ByteBuffer utf8 = ByteBuffer.allocate(16);
            Cnvft.create(ccsids[i], 1208).convert(ByteBuffer.wrap(texts[i]), 5, utf8);
            // The buffer's position is the number of UTF-8 bytes written.
            assertEquals("A[1]é", new String(utf8.array(), 0, utf8.position(), UTF_8));
            assertEquals("A[1]é", Cnvft.create(ccsids[i], 1200).convert(ByteBuffer.wrap(texts[i]), 5));
        }
    }

    static String decimal(int precision, int scale, int... bytes) throws DecodingException {
        ByteBuffer image = ByteBuffer.allocate(bytes.length);
        for (int b : bytes) {
            image.put((byte) b);
        }
        StringBuilder out = new StringBuilder();
        // flip makes Decimal read from the first byte.
        Decimal.appendString(image.flip(), out, precision, scale);
        return out.toString();
    }

    @Test
    void packedDecimals() throws Exception {
        // Precision 7 gives 4 bytes and digits "0123456" with a positive sign. point is 5 and one
        // zero is skipped, giving "12345" and ".56".
        assertEquals("1234.56", decimal(7, 2, 0x01, 0x23, 0x45, 0x6C));
        // Digits "005" with a negative sign: point is 1, so the loop cannot skip the only integer
        // zero, giving "-0.05".
        assertEquals("-0.05", decimal(3, 2, 0x00, 0x5D));
        // A sign nibble of F counts as positive.
        assertEquals("42", decimal(3, 0, 0x04, 0x2F));
        // Scale equals the digit count, so point is 0 and a leading 0 is written.
        assertEquals("0.123", decimal(3, 3, 0x12, 0x3C));
        // The first byte's low nibble is A, which is not a digit, so it is rejected before the
        // sign is read.
        assertThrows(DecodingException.class, () -> decimal(3, 0, 0x1A, 0x2C));
    }

    @Test
    void recordOfUnknownTableIsRefused() {
        byte[] name = "SQDATA.NOSUCH".getBytes(UTF_8);
        Message m = new Message(Message.MESSAGE_T_RECORD, 0x60000, (short) 0, 80);
        // insert; 10-byte LSN, auth id, time and delta in a 54-byte fixed header, then the name
        m.getPayload().putInt(80).putInt(0x2851).putShort((short) 0).putShort((short) (55 + name.length))
                .putShort((short) 54).putShort((short) 0).position(52);
        m.getPayload().putShort((short) 1).put(name).put((byte) name.length).rewind();
        // makeRecord must refuse a record whose table has no description in an empty Metadata.
        UTSUndescribedTable e = assertThrows(UTSUndescribedTable.class,
                () -> RecordFactory.makeRecord(new Uow(null), new Metadata(), m));
        // The message joins the text and the table name with no space after the colon.
        assertEquals("Missing Description for table :SQDATA.NOSUCH", e.getMessage());
    }

    @Test
    void primedRecordWithEveryV11FieldReadsItsDelta() {
        byte[] name = "SQDATA.NOSUCH".getBytes(UTF_8);
        Message m = new Message(Message.MESSAGE_T_RECORD, 0x60000, (short) 0, 100);
        // insert with all V11 header fields: 66 bytes of them before the delta
        m.getPayload().putInt(100).putInt(0x7E51).putShort((short) 0).putShort((short) (85 + name.length))
                .putShort((short) 84).putShort((short) 0).position(82);
        m.getPayload().putShort((short) 3).put(name).put((byte) name.length).rewind();
        Uow uow = new Uow(null);
        // setPrimed is called on the unit of work before the record is handled.
        uow.setPrimed();
        assertThrows(UTSUndescribedTable.class, () -> RecordFactory.makeRecord(uow, new Metadata(), m));
        // getRecSeq returns 3, the short written at 82, even though makeRecord then threw for the
        // unknown table.
        assertEquals(3, uow.getRecSeq());
    }

    @Test
    void columnOfAnUnknownTypeIsKeptAndWritesNothing() throws Exception {
        Message m = new Message(Message.MESSAGE_T_RECORD, 0, (short) 0, 122);
        // a metadata block of type 1 holding table T, whose one column C has type 0 and no index
        m.getPayload().putInt(122).putInt(1).putInt(1).putInt(0).putInt(0).putInt(1).putInt(1)
                .putInt(94).putInt(1).putInt(1).putShort((short) 0).putShort((short) 1208).put((byte) 'T').put((byte) 0)
                .putInt(0).putInt(4).putInt(1).putInt(1)
                .putInt(56).putInt(1).putInt(1).putShort((short) 0).putShort((short) 1208).put((byte) 'C').put((byte) 0)
                .putInt(-1).putInt(0).putInt(4).putInt(4).putInt(0).putInt(0).putInt(0).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0).putInt(-1).rewind();
        // findTable takes the name as a buffer of UTF-8 bytes.
        Table table = Metadata.load(m).findTable(ByteBuffer.wrap("T".getBytes(UTF_8)));
        assertEquals("C", table.getColumns().get(0).getName());
        // toJson of the column with type 0 returns -1.
        assertEquals(-1, table.getColumns().get(0).toJson(ByteBuffer.allocate(16), ByteBuffer.allocate(16), 0));
    }
}
