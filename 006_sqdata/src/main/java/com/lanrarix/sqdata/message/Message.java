/*
 * Holds one network message as a header plus a payload ByteBuffer, with typed store and load
 * operations on the payload. Marshalling takes two passes: while dry_run is set the store methods
 * only add byte counts to stored_len. init(type, context, flags) then takes that count as the
 * header size, allocates or reuses the payload and switches to real writes, so the same store
 * calls must run again in the same order. Load methods read in sequence from the payload's current
 * position, and the defaultProc methods turn error, stderr and string messages into a return code
 * and text.
 */
package com.lanrarix.sqdata.message;

import com.ibm.icu.charset.CharsetICU;
import com.lanrarix.sqdata.ErrorCode;

import java.io.PrintStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Message {

  /**
   * Returned by the default processors for any type other than error, stderr or string.
   */
  public static final int E_UNEXPECTED_MESSAGE = ErrorCode.makeErrorCode(1441792, 3, 10);

  // generic net messages
  public static final int NET_MESSAGE_T_CLOSE = 65537;
  public static final int NET_MESSAGE_T_DIE = 65538;
  public static final int NET_MESSAGE_T_TRANSFER_FD = 65544;
  public static final int NET_MESSAGE_T_HANDSHAKE_NACL_0 = 65545;
  public static final int NET_MESSAGE_T_HANDSHAKE_NACL_1 = 65546;
  public static final int NET_MESSAGE_T_HANDSHAKE_NACL_2 = 65547;
  public static final int NET_MESSAGE_T_HANDSHAKE_NACL_3 = 65548;
  public static final int NET_MESSAGE_T_MSGS_LEVELS = 65549;
  public static final int NET_MESSAGE_T_STATE = 65550;
  public static final int NET_MESSAGE_T_GETPID = 65551;
  public static final int NET_MESSAGE_T_HANDSHAKE_NACL_4 = 65552;

  // generic program support messages
  public static final int MESSAGE_T_ERROR = 1441793;
  public static final int MESSAGE_T_STDERR = 1441794;
  public static final int MESSAGE_T_STOP = 1441795;
  public static final int MESSAGE_T_PIG = 1441799;
  public static final int MESSAGE_T_METADATA = 1441805;
  public static final int MESSAGE_T_RECORD = 34340866;
  public static final int MESSAGE_T_ACK = 34340867;
  public static final int MESSAGE_T_CONNECT = 34340870;
  public static final int MESSAGE_T_RENEGOTIATE_NACL = 1441804;
  public static final int MESSAGE_T_STR = 1441807;

  private MessageHeader header;
  /**
   * May be null when the header size is 0 and nothing was attached; its capacity can exceed the
   * header size because adjust_payload reuses larger buffers.
   */
  private ByteBuffer payload;

  // work of marshalling
  private int stored_len;
  private boolean dry_run;

  /**
   * Starts in dry-run mode with no payload, ready to size a message by running its store calls
   * once.
   */
  public Message() {
    header = new MessageHeader();
    payload = null;
    dry_run = true;
  }

  public Message(int type, int context, short flags, int size) {
    header = new MessageHeader(type, context, flags, size);
    adjust_payload();
    dry_run = false;
  }

  public Message(MessageHeader header) {
    this.header = new MessageHeader(header);
    adjust_payload();
    dry_run = false;
  }

  /**
   * Copies the source bytes from 0 to its limit into a new buffer of exactly that size, then puts
   * both buffers at the source's old position so reading continues from the same point.
   */
  public Message(Message message) {
    this.header = new MessageHeader(message.getHeader());
    if (message.payload != null) {
      int oldPos = message.payload.position();
      message.payload.position(0);
      payload = ByteBuffer.allocate(message.payload.limit());
      payload.put(message.payload);
      message.payload.position(oldPos);
      payload.position(oldPos);
    }
    dry_run = message.dry_run;
    stored_len = message.stored_len;
  }

  /**
   * Allocates exactly the header size when there is no buffer or it is too small, otherwise clears
   * the existing one, so a 100-byte buffer serves a later 40-byte message with its limit still at
   * 100. With size 0 and no buffer the payload stays null.
   */
  private void adjust_payload() {
    if (payload == null) {
      if (header.getSize() > 0) {
        payload = ByteBuffer.allocate(header.getSize());
      }
    } else if (payload.capacity() < header.getSize()) {
      payload = ByteBuffer.allocate(header.getSize());
    } else {
      payload.clear();
    }
  }

  public void init(int type, int context, short flags) {
    if (header == null) {
      // Ends the dry run: storeInt plus storeCString("AB") counted 4+4+2 = 10 bytes, which becomes
      // the header size.
      header = new MessageHeader(type, context, flags, stored_len); // for the dry run of marshalling
    } else {
      header.init(type, context, flags, stored_len); // for the dry run of marshalling
    }

    adjust_payload();
    dry_run = false;
    stored_len = 0;
  }

  public void init(int type, int context, short flags, int size) {
    header.init(type, context, flags, size);
    adjust_payload();
    dry_run = false;
  }

  /**
   * Builds the header from raw header bytes and sizes the payload to match; filling the payload is
   * left to the caller.
   */
  public void init(ByteBuffer header) { // for reading
    this.header = new MessageHeader(header);
    adjust_payload();
    dry_run = false;
  }

  /**
   * Returns to dry-run mode for the next message while keeping the payload buffer for reuse.
   */
  public void reset() {
    dry_run = true;
    stored_len = 0;
    if (payload != null) {
      payload.clear();
    }
  }

  public void attachPayload(ByteBuffer payload) {
    // The attached buffer is not checked against the header size.
    this.payload = payload;
  }

  public ByteBuffer detachPayload() {
    ByteBuffer payload = this.payload;
    // Leaves the message without a payload until another is attached or init allocates one.
    this.payload = null;
    return payload;
  }

  public int getSize() {
    return header.getSize();
  }

  public MessageHeader getHeader() {
    return header;
  }

  public void setHeader(MessageHeader header) {
    this.header = header;
  }

  public ByteBuffer getPayload() {
    return payload;
  }

  public int getBufferSize() {
    if (payload != null) {
      return payload.capacity();
    } else {
      return 0;
    }
  }

  public void storeHeader(ByteBuffer header_buffer) {
    // Clearing first makes the header always start at position 0 of the buffer.
    header_buffer.clear();
    header.store(header_buffer);
  }

  @Override
  public String toString() {
    return "Message{" + "header=" + header + ", payload=" + payload + ", bufferSize=" + (payload == null ? 0 : payload.capacity()) + '}';
  }

  public boolean isCompressed() {
    return (this.header.getFlags() & 0x40) != 0;
  }

  public boolean isNacl() {
    return (this.header.getFlags() & 0x20) != 0;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // MARSHALLING UTILITIES
  ///////////////////////////////////////////////////////////////////////////////

  public boolean isDryRun() {
    return dry_run;
  }

  /**
   * In a dry run only lengths are counted and the payload may be null; afterwards bytes go into
   * the payload at its current position.
   */
  public void storeBytes(@NotNull byte[] data) {
    if (dry_run) {
      stored_len += data.length;
    } else {
      payload.put(data);
    }
  }

  public void storeInt(int data) {
    if (dry_run) {
      stored_len += 4;
    } else {
      payload.putInt(data);
    }
  }

  public void storeShort(short data) {
    if (dry_run) {
      stored_len += 2;
    } else {
      payload.putShort(data);
    }
  }

  public void storeLong(long data) {
    if (dry_run) {
      stored_len += 8;
    } else {
      payload.putLong(data);
    }
  }

  /**
   * Length-prefixed bytes: null writes length -1 and nothing else, an empty array writes 0 and no
   * bytes, and {1,2,3} writes an int 3 then three bytes, 7 in all.
   */
  public void storeCString(@Nullable byte[] data) {
    int len = -1;

    if (data != null) {
      len = data.length;
    }
    storeInt(len);

    if (len > 0) {
      storeBytes(data);
    }
  }

  public void storeCString(@Nullable String data) {
    int len = -1;

    if (data == null) {
      storeInt(len);
    } else {
      // ISO-8859-1 gives one byte per char; chars outside that set are replaced by getBytes's
      // replacement byte.
      byte[] codes = data.getBytes(StandardCharsets.ISO_8859_1);

      storeInt(codes.length);
      storeBytes(codes);
    }
  }

  public void storeByte(byte data) {
    if (dry_run) {
      stored_len += 1;
    } else {
      payload.put(data);
    }
  }

  public short loadShort() {
    return payload.getShort();
  }

  public int loadInt() {
    return payload.getInt();
  }

  public long loadLong() {
    return payload.getLong();
  }

  public byte loadByte() {
    return payload.get();
  }

  /**
   * Checking before reading makes a length larger than what remains fail before any array is
   * allocated.
   */
  private void checkRemaining(int len) {
    if (len > payload.remaining()) {
      throw new BufferUnderflowException();
    }
  }

  public byte[] loadBytes(int len) {
    checkRemaining(len);
    byte[] result = new byte[len];
    payload.get(result);
    return result;
  }

  public void loadBytes(byte[] result) {
    payload.get(result);
  }

  /**
   * Reads an int length then that many ISO-8859-1 bytes; a negative length returns null after
   * consuming only the 4-byte length.
   */
  public String loadCStringAsString() {
    String result = null;
    int len = payload.getInt();

    if (len >= 0) {
      checkRemaining(len);
      byte[] codes = new byte[len];
      payload.get(codes);
      result = new String(codes, StandardCharsets.ISO_8859_1);
    }
    return result;
  }

  public String loadCharsAsString(int len) {
    String result = null;

    if (len >= 0) {
      checkRemaining(len);
      byte[] codes = new byte[len];
      payload.get(codes);
      result = new String(codes, StandardCharsets.ISO_8859_1);
    }
    return result;
  }

  /**
   * Layout is an int length, a skipped short, an unsigned short ccsid, the bytes and a one-byte
   * end marker, so "abc" takes 4+2+2+3+1 = 12 bytes. The ccsid is checked only after the string is
   * consumed, so on a mismatch the position is already past it.
   */
  public byte[] loadUtf8() throws MessageException {
    byte[] content = null;
    int len = payload.getInt();
    if (len >= 0) {

      payload.getShort();
      int ccsid = Short.toUnsignedInt(payload.getShort());

      checkRemaining(len);
      content = new byte[len];

      payload.get(content);
      payload.get(); // end of string marker

      if (ccsid != 1208) {
        throw new MessageException("Invalid ccsid, expected 1208 got " + ccsid);
      }
    }

    return content;
  }

  public String loadString() {
    String result = null;
    int len = payload.getInt();

    if (len >= 0) {

      payload.getShort();
      int ccsid = Short.toUnsignedInt(payload.getShort());

      checkRemaining(len);
      byte[] content = new byte[len];

      payload.get(content);
      payload.get(); // end of string marker
      // ccsid 1208 is decoded as UTF-8; any other is looked up in ICU as "ibm-<ccsid>", e.g. 37
      // becomes "ibm-37".
      if (ccsid == 1208) {
        result = new String(content, StandardCharsets.UTF_8);
      } else {
        String ccsid_name = String.format("ibm-%d", ccsid);
        result = new String(content, CharsetICU.forNameICU(ccsid_name));
      }
    }
    return result;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // DEFAULT MESSAGE PROCESSORS
  ///////////////////////////////////////////////////////////////////////////////

  public int getType() {
    return header.getType();
  }

  /**
   * For error and stderr the code comes from the header context. Error text is the whole payload
   * in ISO-8859-1; stderr reads an int size, where -1 means empty, then an int count and that many
   * length-prefixed strings; a string message is the whole payload as UTF-8 with no length prefix.
   * The result starts with a line "rc=0x<hex>".
   */
  public String defaultProcAsString() {
    int rc;
    String msg;

    if (this.getType() == Message.MESSAGE_T_ERROR) {
      rc = header.getContext();
      if (this.getSize() > 0) {
        byte[] content = this.loadBytes(this.getSize());
        msg = new String(content, StandardCharsets.ISO_8859_1);
      } else {
        msg = "";
      }
    } else if (this.getType() == Message.MESSAGE_T_STDERR) {
      rc = header.getContext();
      int size = this.getSize() > 0 ? this.loadInt() : -1;
      if (size != -1) {

        StringBuilder b = new StringBuilder();
        int used = loadInt();
        for (int i = 0; i < used; i++) {
          b.append(this.loadCStringAsString());
        }
        msg = b.toString();
      } else {
        msg = "";
      }
    } else if (getType() == MESSAGE_T_STR) {
      rc = 0;
      int len = this.getSize();
      if (len > 0) {
        byte[] codes = new byte[len];
        payload.get(codes);
        msg = new String(codes, StandardCharsets.UTF_8);
      } else {
        msg = "";
      }
    } else {
      rc = Message.E_UNEXPECTED_MESSAGE;
      msg = "Unexpected message type : " + Integer.toHexString(getType()) + "\n";
    }
    return "rc=0x" + Integer.toHexString(rc) + "\n" + msg;
  }

  /**
   * Decodes the same types as defaultProcAsString but prints to out; error text is printed only
   * when out is non-null, and a string message here starts with an int length before its UTF-8
   * bytes.
   */
  public int defaultProc(PrintStream out) {
    String msg;
    int rc;
    if (this.getType() == Message.MESSAGE_T_ERROR) {
      rc = header.getContext();
      if (out != null && this.getSize() > 0) {
        byte[] content = this.loadBytes(this.getSize());
        msg = new String(content, StandardCharsets.ISO_8859_1);
        out.print(msg);
      }
    } else if (this.getType() == Message.MESSAGE_T_STDERR) {
      rc = header.getContext();
      if (this.getSize() > 0) {
        int size = this.loadInt();
        if (size != -1) {
          int used = loadInt();
          for (int i = 0; i < used; i++) {
            out.print(this.loadCStringAsString());
          }
        }
      }
    } else if (getType() == MESSAGE_T_STR) {
      rc = 0;
      int len = this.loadInt();

      if (len > 0) {
        checkRemaining(len);
        byte[] codes = new byte[len];
        payload.get(codes);
        msg = new String(codes, StandardCharsets.UTF_8);
        out.print(msg);
      }
    } else {
      rc = Message.E_UNEXPECTED_MESSAGE;
      msg = "Unexpected message type : " + Integer.toHexString(getType());
      out.print(msg);
    }
    return rc;
  }

  /**
   * Maps the type to a return code without reading the payload, so its position does not change.
   */
  public int defaultProc() {
    int rc;
    if (this.getType() == Message.MESSAGE_T_ERROR) {
      rc = header.getContext();
    } else if (this.getType() == Message.MESSAGE_T_STDERR) {
      rc = header.getContext();
    } else if (getType() == MESSAGE_T_STR) {
      rc = 0;
    } else {
      rc = Message.E_UNEXPECTED_MESSAGE;
    }
    return rc;
  }
}
