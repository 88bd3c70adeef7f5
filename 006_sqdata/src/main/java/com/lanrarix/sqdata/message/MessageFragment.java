/*
 * Frames a versioned block inside a message payload: an int total length that includes itself,
 * then an int flavor and the block's fields. The load prologue records where the block starts, and
 * the load epilogue keeps any bytes the reader did not consume as residue. The store epilogue
 * writes that residue back and patches the length, so a block with fields this reader does not
 * consume is written back with them intact. Each prologue must be paired with its epilogue on the
 * same fragment around the block's fields.
 */
package com.lanrarix.sqdata.message;

public class MessageFragment {

  private int flavor;
  private byte [] residue;  // unread trailing bytes of the block, written back when storing
  private int start_position;
  private int block_len;

  public MessageFragment(MessageFragment f) {
    this.flavor = f.flavor;
    this.residue = f.residue;
    this.start_position= f.start_position;
    this.block_len = f.block_len;
  }

  public MessageFragment() {
  }

  public int getFlavor() {
    return flavor;
  }

  public void setFlavor(int flavor) {
    this.flavor = flavor;
  }

  public void initVersionedBlockPrologue(int block_len, int start_position, int flavor) {
    this.flavor = flavor;
    this.block_len = block_len;
    this.start_position = start_position;
  } 
  /**
   * Returns true when the length is exactly 4, meaning the block holds only its length and no
   * flavor; a length below 4 throws.
   */
  public boolean loadVersionedBlockPrologue(Message message) throws MessageException {
    this.start_position= message.getPayload().position(); 

    this.block_len = message.loadInt();
    if (this.block_len > 4) {
      this.flavor = message.loadInt();
    } else {
      if (this.block_len == 4) {
        return true;
      } else {
        throw new MessageException("Invalid versionned block len" + this.block_len);
      }
    }   

    return false;
  }
  public void loadVersionedBlockEpilogue(Message message) throws MessageException {
    var current_position = message.getPayload().position(); 
    // A block starting at 10 with length 20 whose reading stopped at 24 keeps 6 bytes as residue;
    // having read past 30 throws instead.
    if (this.start_position+block_len > current_position) {
      this.residue = message.loadBytes(this.start_position+block_len-current_position);
    } else if (this.start_position+block_len != current_position) {
      throw new MessageException("Flavored Block Overflow block_size " + this.block_len + " Consumed: " + (current_position - this.start_position));
    } else {
      this.residue = null;
    }
  }


  /**
   * A zero length is written as a placeholder for the epilogue to patch; a fragment with flavor 0
   * takes default_flavor and drops any residue.
   */
  public void storeVersionedBlockPrologue(Message message, int default_flavor) throws MessageException { 

    if (message.isDryRun()) {
      message.storeInt(0); 
    } else {
      this.start_position= message.getPayload().position(); 
      message.storeInt(0); 
    }

    if (this.flavor == 0) {
      this.flavor = default_flavor;
      this.residue = null;
    }           
    message.storeInt(this.flavor); 
  }
  public void storeVersionedBlockEpilogue(Message message) throws MessageException {
    if (!message.isDryRun()) {

      int block_len = 0;

      if (this.residue != null) {
        message.storeBytes(this.residue);

      }
      int current_position = message.getPayload().position();
      // A prologue at position 16 with the payload now at 40 gives a block length of 24.
      block_len = current_position;
      block_len -= this.start_position; 

      // patch the block length written as 0 by the prologue
      message.getPayload().position(this.start_position);
      message.storeInt(block_len);
      message.getPayload().position(current_position);
    } else if (this.residue != null) {
      message.storeBytes(this.residue);
    }
  }
}
