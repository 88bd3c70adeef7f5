/*
 * Lists job server kinds, each tied to a fixed integer code that getValue returns.
 */
package com.lanrarix.connect.common.model.server;

public enum JobExecutionServerType {
  COPY(0),
  REPLICATION(1),
  VSAM_REPLICATION(2);

  private final int value;
  private JobExecutionServerType(int newValue) {
    value = newValue;
  }

  public static JobExecutionServerType findByValue(int value) {
    switch (value) {
      case 0: return COPY;
      case 1: return REPLICATION;
      case 2: return VSAM_REPLICATION;
      // Codes outside 0 to 2 give null rather than an exception.
      default: return null;
    }
  }

  public int getValue(){
    return value;
  }

}
