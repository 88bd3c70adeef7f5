/*
 * Decodes a message's metadata block: a type, then, unless it is 0, flags, a source type and a
 * table list read through Table.load, with each table also mapped by its UTF-8 name bytes for
 * findTable.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class Metadata extends MessageFragment {
  
  public static final int
  FLAVOR_1 = 1,
  FLAVOR_2 = 2,
  INTIAL = 1,
  REFRESH = 4;

  /**
   * ByteBuffer keys hash and compare by their remaining bytes, so findTable matches any buffer
   * whose remaining bytes equal a name, and a stored key must keep its position and limit.
   */
  HashMap<ByteBuffer,Table>
  tables_by_name = new HashMap<ByteBuffer,Table>(); 
  
  private ArrayList<Table>
  tables;
  
  private int 
  data_source_type;
  
  private int
  type,
  flags;
  
  public static Metadata load(Message msg) throws MessageException {
    Metadata mdx = new Metadata();
    mdx.loadVersionedBlockPrologue(msg);
    
    mdx.type = msg.loadInt();
    if (mdx.type != 0) { // type 0 carries no metadata
      mdx.flags = msg.loadInt();
      mdx.data_source_type = msg.loadInt();
      int size = msg.loadInt();
      // A negative size means no table count follows; tables then stays null and findTable
      // finds nothing. Zero or more is followed by the count, as for columns and indexes.
      if (size >= 0) {
        int nb_tables = msg.loadInt();
        mdx.tables = new ArrayList<Table>();
        for (int i=0; i<nb_tables; i++) {
          Table table = Table.load(msg);
          mdx.tables.add(table);
          
          // table lookup by utf8/bytebuffer
          byte[] name = table.getUtf8Name();
          ByteBuffer buf = ByteBuffer.allocate(name.length);
          buf.put(name);
          // flip sets position 0 and the limit to the name length, so the key's remaining bytes
          // are exactly the name; a repeated name keeps only the later table in this map.
          buf.flip();
          mdx.tables_by_name.put(buf, table);
        }
      }
    }
    
    mdx.loadVersionedBlockEpilogue(msg);
    
    // The epilogue is read first even for type 0, and the caller then receives null.
    if (mdx.type == 0)
      mdx = null;
    
    return mdx;
  }

  public ArrayList<Table> getTables() {
    return tables;
  }

  public int getDataSourceType() {
    return data_source_type;
  }

  public int getType() {
    return type;
  }

  public int getFlags() {
    return flags;
  }
  
  public Table findTable(ByteBuffer qualified_name) {
    return tables_by_name.get(qualified_name);
  }
}
