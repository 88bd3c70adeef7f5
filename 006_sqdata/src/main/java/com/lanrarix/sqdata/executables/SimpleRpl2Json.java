/*
 * Connects to a replication store, reads messages in a loop and writes each change record as one
 * JSON line to output.json. RecordFactory turns record messages into Record objects using the Uow
 * and the Metadata from the source. printToJson builds each line in one reusable 256 KiB buffer,
 * which is flushed to the file channel after every record. An ack resets the unit of work and
 * counts down the requested number of units; a stop message or a non-zero return code ends the
 * run.
 */
package com.lanrarix.sqdata.executables;

import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.NetClient;
import com.lanrarix.sqdata.record.common.DecodingException;
import com.lanrarix.sqdata.record.uts.data.Record;
import com.lanrarix.sqdata.record.uts.data.RecordFactory;
import com.lanrarix.sqdata.record.uts.data.Uow;
import com.lanrarix.sqdata.record.uts.metadata.Metadata;
import com.lanrarix.sqdata.record.uts.metadata.UTSUndescribedTable;
import com.lanrarix.sqdata.record.uts.metadata.UtsColumn;
import com.lanrarix.sqdata.services.UtsCdcSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Simple example client that will :
 * - connect to the server
 * - launch the replication
 * - fetch metadata and uows 
 * - write each record as a JSON line to output.json
 */
public class SimpleRpl2Json {

  /**
   * Pre-encoded JSON key prefixes; after_lit and before_lit start with the comma that follows the
   * seq value and end with the brace that opens the image object.
   */
  final static byte[] object_name_lit = {(byte)'"', (byte)'o', (byte)'b', (byte)'j', (byte)'e', (byte)'c', (byte)'t', (byte)'_', (byte)'n', (byte)'a', (byte)'m', (byte)'e', (byte)'"', (byte)':', (byte)'"'};
  final static byte[] change_op_lit = {(byte)'"', (byte)'c', (byte)'h', (byte)'a', (byte)'n', (byte)'g', (byte)'e', (byte)'_', (byte)'o', (byte)'p', (byte)'"', (byte)':', (byte)'"'};
  final static byte[] seq_lit = {(byte)'"', (byte)'s', (byte)'e', (byte)'q', (byte)'"', (byte)':'};
  final static byte[] after_lit = {(byte)',', (byte)'"', (byte)'a', (byte)'f', (byte)'t', (byte)'e', (byte)'r', (byte)'_', (byte)'i', (byte)'m', (byte)'a', (byte)'g', (byte)'e', (byte)'"', (byte)':', (byte)'{'};
  final static byte[] before_lit = {(byte)',', (byte)'"', (byte)'b', (byte)'e', (byte)'f', (byte)'o', (byte)'r', (byte)'e', (byte)'_', (byte)'i', (byte)'m', (byte)'a', (byte)'g', (byte)'e', (byte)'"', (byte)':', (byte)'{'};

  /**
   * Writes the columns of one image as comma-separated JSON members, leaving out nullable columns
   * that are null in the image; a column whose toJson reports zero bytes gets no comma. Returns 0;
   * failures surface as exceptions.
   */
  private static int printImageToJson(ByteBuffer out, Uow uow, Record record, ByteBuffer image) throws CharacterCodingException, DecodingException {
    int rc = 0;
    ArrayList<UtsColumn> cols = record.getTable().getColumns();
    int size = cols.size();
    int flags = 0;

    // Remembering the start lets the method remove only a trailing comma that it wrote itself; an
    // image with no written columns ends up as {}.
    var start_position = out.position(); 

    for(int i = 0; i < size; i++) {
      UtsColumn col = cols.get(i);
      if (col.isNullable() && col.isNull(image)) {
        // null columns are left out of the output
      } else {
        
        var wrote = col.toJson(image, out, flags);
        if (wrote > 0) {
          out.put((byte)',');
        }
      }
    }

    // drop the trailing separator
    if (out.position() > start_position) {
      // Stepping back one byte makes the next put overwrite the last comma, so "a":1,"b":2,
      // becomes "a":1,"b":2 before the closing brace.
      out.position(out.position()-1);
    }

    return rc;
  }

  /**
   * Clears the buffer and builds one line: {"object_name":"<name>","change_op":"<op>","seq":<n>,
   * then the after_image and before_image objects when present, then } and a newline. The caller
   * must flip the buffer before writing it.
   */
  private static int printToJson(ByteBuffer out, Uow uow, Record record) throws CharacterCodingException, DecodingException {
    int rc = 0;
    
    out.clear();

    out.put((byte)'{');
    out.put(object_name_lit);
    out.put(record.getTable().getUtf8Name());
    out.put((byte)'"');
    out.put((byte)',');
    out.put(change_op_lit);
    out.put(record.getChangeOp());
    out.put((byte)'"');
    out.put((byte)',');
    out.put(seq_lit);
    // Seq is printed as unsigned, so a stored -1 appears as 18446744073709551615.
    out.put(Long.toUnsignedString(record.getSeq()).getBytes(StandardCharsets.UTF_8));

    if (record.getAfterImage() != null) {
      out.put(after_lit);
      rc = printImageToJson(out, uow, record, record.getAfterImage());
      out.put((byte)'}');
    }
    // The before image is written only if the after image returned 0; a record with neither image
    // yields just the three header fields.
    if (rc == 0 && record.getBeforeImage() != null) {
      out.put(before_lit);
      rc = printImageToJson(out, uow, record, record.getBeforeImage());
      out.put((byte)'}');
    }
    out.put((byte)'}');
    out.put((byte)'\n');
    
    return rc;
  }

  public static void main(String[] args) throws IOException, MessageException, UTSUndescribedTable, DecodingException {
    int rc = 0;
    String host = System.getProperty("sqdata.host", "zos1");
    int port = Integer.getInteger("sqdata.port", 2752);

    String agent = "myagent";
    String target = "target";

    int nb_uows = 100;     
    int nb_rec = 0;     

    // The first argument sets how many units of work to process; 0 or a negative value never
    // counts down, so the run then lasts until a stop message.
    if (args.length > 0) {
      nb_uows = Integer.parseInt(args[0]);   
    }

    Nacl.setGlobal();

    NetClient client = new NetClient(host, port);

    Message m = new Message(); 
    client.connect(m);

    UtsCdcSource source = new UtsCdcSource(client);

    // A non-zero return code from connectToStore skips the read loop entirely.
    rc = source.connectToStore(agent, target, m);
    
    Metadata meta = source.getMetadata();
    Uow uow = new Uow(client);
    uow.setMetadata(meta);

    // Each JSON line must fit in 256 KiB; a longer line makes the buffer's put throw
    // BufferOverflowException.
    int rec_buf_size = 256*1024;
    ByteBuffer buffer = ByteBuffer.allocate(rec_buf_size);

    Record record = null;

    RandomAccessFile stream = new RandomAccessFile("output.json", "rw");
    // Truncating the file means output.json holds only the lines of this run.
    stream.setLength(0);
    FileChannel channel = stream.getChannel();

    // for time count
    long startTime = System.nanoTime();

    while (rc == 0) { 
      
      rc = client.readMessage(m);
      
      if (rc == 0) {
        if (m.getType() == Message.MESSAGE_T_RECORD) {
         
          nb_rec += 1;
          // convert the message into a replication record
          record = RecordFactory.makeRecord(uow, meta, m);
          if (record != null) {
            // A non-zero code from printToJson still lets this record be written, then ends the
            // loop.
            rc = printToJson(buffer, uow, record);
            // Flip exposes the bytes just written; the write loop repeats because a single channel
            // write may take fewer bytes than remain.
            buffer.flip(); 
            while(buffer.hasRemaining()) channel.write(buffer);
            buffer.clear();
          } 
        } else if (m.getType() == Message.MESSAGE_T_ACK) {
          // An ack closes the current unit of work; with an argument of 3 the loop stops at the
          // third ack.
          uow.reset();
          if (nb_uows > 0) {
            nb_uows -= 1;
            if (nb_uows == 0) break;
          }
        } else if (m.getType() == Message.MESSAGE_T_STOP) {
          break;
        } else if (m.getType() == Message.MESSAGE_T_PIG) {
          // ignored
        } else if (m.getType() == Message.MESSAGE_T_METADATA) {
          // ignored
        }
      }
    }
    // for time count
    long endTime = System.nanoTime();
    long duration = (endTime - startTime);
    channel.close();

    System.out.println("Processed " + nb_rec + " records in " + duration/1000000 +"ms");
  }
}
