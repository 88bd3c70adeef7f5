/*
 * Reads one index key from a message as a versioned block holding its name and then three ints,
 * colno, colseq and ordering, in that fixed order; Index.load calls it once per key.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

public class Key extends MessageFragment {
  String
  name;
  
  int
  colno,
  colseq,
  ordering;


  public static Key load(Message msg) throws MessageException {
    Key key = new Key();
    key.loadVersionedBlockPrologue(msg);
    
    key.name = msg.loadString();
    key.colno = msg.loadInt();
    key.colseq = msg.loadInt();
    key.ordering = msg.loadInt();
    
    key.loadVersionedBlockEpilogue(msg);
    return key;
  }
}
