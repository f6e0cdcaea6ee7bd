/*
 * Forwards one remote output stream, stdout or stderr, into a shared DataOutputStream as framed
 * chunks tagged with a channel char, and releases the semaphore when the stream ends or fails.
 */
package com.miratra.norterex.transport.ssh;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Semaphore;

final class OutputPump implements Runnable {

  final char channel;
  final InputStream source;
  final DataOutputStream target;
  final Semaphore done;

  OutputPump(char channel, InputStream source, DataOutputStream target, Semaphore done) {
    this.channel = channel;
    this.source = source;
    this.target = target;
    this.done = done;
  }

  @Override
  public String toString() {
    return "ssh-to-" + this.channel;
  }

  public void run() {
    byte[] buffer = new byte[1024];

    try {
      int numRead;
      for (numRead = this.source.read(buffer); numRead >= 0; numRead = this.source.read(buffer)) {
        SshConnector.LOG.debug("from SSH server " + this.channel + " " + numRead);

        // The two pumps of one session share the target; locking it keeps each frame's tag, length
        // and bytes together. Example: 300 bytes on channel 'o' become a 2-byte char, a 2-byte
        // length of 300 and then the 300 bytes.
        synchronized (this.target) {
          this.target.writeChar(this.channel);
          this.target.writeShort(numRead);
          this.target.write(buffer, 0, numRead);
          this.target.flush();
        }

        SshConnector.LOG.debug("delegated to smartgitssh " + this.channel + " " + numRead);
      }
    } catch (IOException e) {
      SshConnector.LOG.error("error reading ssh stream or writing to smartgitssh stream", e);
    } finally {
      this.done.release();
      SshConnector.LOG.debug("finished " + this.channel);
    }

  }
}
