/*
 * Lists the members of a partitioned data set and the data sets that match a name pattern on a
 * remote host, timing each remote call; loadFile can also stream a remote file record by record.
 * main creates the static converter, enables Nacl globally, connects one NetClient and passes the
 * same Message to every helper, so each call reuses and overwrites that message's header and
 * payload. loadFile needs main to have created the converter before it prints any record. Elapsed
 * times come from System.nanoTime and are reported in whole milliseconds.
 */
package com.lanrarix.sqdata.executables;

import com.lanrarix.sqdata.cnvft.Cnvft;
import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.Client;
import com.lanrarix.sqdata.net.NetClient;
import com.lanrarix.sqdata.services.RemoteFile;
import com.lanrarix.sqdata.services.RemoteFileInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;

public class RemoteGet {
  /**
   * Converter that loadFile uses to turn record payloads into characters; it stays null until main
   * creates it.
   */
  private static Cnvft cnvft;

  /**
   * Fetches and prints the member names of the named partitioned data set; a null list prints only
   * the heading.
   */
  static void loadPdsDir(Client client, Message m, String host_file_name) throws IOException {
    ArrayList<String> members = null;

    long startTime = System.nanoTime();

    members = RemoteFile.getPDSMembers(client, host_file_name, m);

    long endTime = System.nanoTime();
    long duration = (endTime - startTime);
    // Nanoseconds divided by 1,000,000 truncate to whole milliseconds, e.g. 2,499,999 ns prints
    // 2ms.
    System.out.println("member list in " + duration/1000000 +"ms");

    System.out.println("Members list of " + host_file_name + ":");
    if (members != null) {
      for (String member : members) {
        System.out.println(member);
      }
    }
  }

  /**
   * Prints type, name, dsorg, recfm and lrecl for each entry that matches the pattern; the print
   * flag is not read here.
   */
  static void loadDir(Client client, Message m, String host_file_name, boolean print) throws IOException,
      MessageException {

    System.out.println("\nFetching matching files for: " + host_file_name);

    long startTime = System.nanoTime();

    ArrayList<RemoteFileInfo> files = RemoteFile.getMvsFileList(client, host_file_name, m);

    long endTime = System.nanoTime();
    long duration = (endTime - startTime);
    System.out.println("list in " + duration/1000000 +"ms");

    System.out.println("list of " + host_file_name + ":");
    if (files != null) {
      for (RemoteFileInfo file: files) {
        System.out.println(file.getType() + " " + file.getName() + " " + file.getDsorg() + " " + file.getRecfm() + " " + file.getLrecl());
      }
    }
  }

  static void loadFile(Client client, Message m, String host_file_name, boolean print) throws IOException,
      MessageException {

    long nb_rec = 0;
    long total_size = 0;
    System.out.println("\nFetching file: " + host_file_name);

    RemoteFile rf = new RemoteFile(client, host_file_name);
    // Each record is converted into this 256-char buffer, flipped for printing and cleared so the
    // next conversion starts at position 0.
    CharBuffer line = CharBuffer.allocate(256);

    long startTime = System.nanoTime();
    int rc = rf.Open(m); 
    long endTime = System.nanoTime();
    long duration = (endTime - startTime);
    System.out.println("open in " + duration/1000000 +"ms");

    startTime = System.nanoTime();
    // Reading starts only if Open returned 0 and goes on while rc stays 0; W_EOF prints EOF and
    // ends the loop because rc is then non-zero.
    while (rc == 0) {
      rc = rf.Read(m);
      if (rc == 0) {
        // data record of the remote file
        if (m.getType() == 1114115) {
          if (print) {
            ByteBuffer payload = m.getPayload(); 
  
            cnvft.convert(payload, m.getHeader().getSize(), line);
            line.flip();
            System.out.println(line);
            line.clear();
          }
          
          nb_rec += 1;
          total_size += m.getHeader().getSize();

        }
      } else if (rc == RemoteFile.W_EOF) {
        System.out.println("EOF");
      } else {
        // defaultProc prints error, stderr or string content and returns its code; a string
        // message returns 0, which keeps the loop reading.
        rc = m.defaultProc(System.out);

      }
    }
    endTime = System.nanoTime();
    duration = (endTime - startTime);
    System.out.println("records read : " + nb_rec + " total_bytes : " + total_size + " in " + duration/1000000 +"ms");
  }

  public static void main(String[] args) throws IOException, MessageException {
    // Host and port come from the sqdata.host and sqdata.port system properties, with defaults
    // zos1 and 2752.
    String host = System.getProperty("sqdata.host", "zos1");
    int port = Integer.getInteger("sqdata.port", 2752);

    cnvft = Cnvft.create(1047, 1200);

    Nacl.setGlobal();

    NetClient client = new NetClient(host, port);

    Message m = new Message(); 
    
    long startTime = System.nanoTime();
    // The connection must be established before any remote listing call uses the client.
    client.connect(m);
    long endTime = System.nanoTime();
    long duration = (endTime - startTime);
    System.out.println("connection in " + duration/1000000 +"ms");

    loadPdsDir(client, m,  "SQDATA.DEMO.COPYLIB");

    loadDir(client, m, "SQDATA.DEMO.**", true);

    client.disconnect();
  }
}
