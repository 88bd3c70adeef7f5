/*
 * Checked exception carrying an integer return code with its message; constructors without a code
 * set it to 0, and toString puts "rc:<code>" first.
 */
package com.lanrarix.sqdata.message;

public class MessageException extends Exception {

  private static final long serialVersionUID = 5199129814950033588L;
  private final int rc;

  public MessageException(String e) {
    super(e);
    rc = 0;
  }
  public MessageException(int rc, String e) {
    super(e);
    this.rc = rc;
  }

  public MessageException(int rc) {
    this.rc = rc; 
  }

  public int getReturnCode() {
    return rc;
  }

  @Override
  public String toString() {
    return "rc:" + rc + "\n" + super.toString();
  }
}
