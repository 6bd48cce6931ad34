/*
 * Forwards every byte to the wrapped stream and counts them, so getCount reports how many bytes
 * were written since the last flush.
 */
package com.segment.analytics;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

class ByteCountingOutputStream extends OutputStream {
  private final OutputStream os;
  private int mCount;

  public ByteCountingOutputStream(OutputStream os) {
    this.os = os;
    this.mCount = 0;
  }

  @Override public void write(int b) throws IOException {
    os.write(b);
    mCount++;
  }

  // Each byte is counted by write(int), which the ranged write calls per byte.
  @Override public void write(@NonNull byte[] bytes) throws IOException {
    write(bytes, 0, bytes.length);
  }

  @Override public void flush() throws IOException {
    os.flush();
    // Resetting here limits the count to the current flush window: write 5 bytes, flush, write 3,
    // and getCount returns 3.
    mCount = 0;
  }

  public int getCount() {
    return mCount;
  }
}
