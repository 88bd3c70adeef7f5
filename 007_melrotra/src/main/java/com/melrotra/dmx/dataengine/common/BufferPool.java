/*
 * Recycles large fixed-size byte arrays so they need not be reallocated. getBuffer hands out the
 * most recently returned array, or a fresh one when none is pooled. putBuffer keeps at most
 * MAX_BUFFERS arrays of exactly BUFFER_SIZE and drops any others. Both methods synchronize on the
 * pool instance.
 */
package com.melrotra.dmx.dataengine.common;

import java.util.ArrayList;
import java.util.List;

public class BufferPool {
  private static int BUFFER_SIZE = 16777224;
  private static int MAX_BUFFERS = 5;
  private static byte[] zeroByteArray = new byte[BUFFER_SIZE];
  private List<byte[]> pool;

  public BufferPool() {
    pool = new ArrayList<byte[]>(MAX_BUFFERS);
  }

  public synchronized byte[] getBuffer() {

    if (pool.isEmpty()) {

      return new byte[BUFFER_SIZE];

    } else {
      int lastElement = pool.size() - 1;

      byte[] buffer = pool.get(lastElement);
      pool.remove(lastElement);
      System.arraycopy(zeroByteArray, 0, buffer, 0, BUFFER_SIZE);
      return buffer;
    }
  }

  public synchronized void putBuffer(byte[] buffer) {

    if (buffer != null) {
      if ((buffer.length == BUFFER_SIZE) && (pool.size() < MAX_BUFFERS)) {
        pool.add(buffer);
      }
    }
  }
}
