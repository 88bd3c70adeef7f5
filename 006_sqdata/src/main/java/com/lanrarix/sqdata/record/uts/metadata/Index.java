/*
 * Reads one index description from a message: prologue, object name, table name and type, then a
 * size marker; zero or more is followed by a key count and that many Key blocks before the
 * epilogue.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

import java.util.ArrayList;

public class Index extends MessageFragment {
  String
  object_name,
  table_name;
  
  private static final int
  PRIMARY = 1,
  UNIQUE = 2,
  UNIQUE_NOT_NULL = 4;

  int
  flavor;
  
  int
  type;
  
  byte[]
  residue;
  
  ArrayList<Key>
  keys;

  public static Index load(Message msg) throws MessageException {
    Index index = new Index();
    index.loadVersionedBlockPrologue(msg);
    
    index.object_name = msg.loadString();
    index.table_name = msg.loadString();
    index.type = msg.loadInt();
    
    // A negative size means no count follows and keys stays null.
    int size = msg.loadInt();
    if (size >= 0) {
      int nb_keys = msg.loadInt();
      index.keys = new ArrayList<Key>();
      for (int i=0; i<nb_keys; i++) {
        index.keys.add(Key.load(msg));
      }
    }
    
    index.loadVersionedBlockEpilogue(msg);
    return index;
  }  
}
