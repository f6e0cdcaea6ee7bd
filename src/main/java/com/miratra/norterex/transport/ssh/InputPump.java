/*
 * Copies the caller's input into the SSH session's stdin until end of stream, closes the sink,
 * logs any IOException and releases the semaphore exactly once, so SshConnector.execute can stop
 * waiting.
 */
package com.miratra.norterex.transport.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;

import norterex.StreamUtils;

final class InputPump implements Runnable {

  final InputStream source;
  final OutputStream sink;
  final Semaphore done;

  InputPump(InputStream source, OutputStream sink, Semaphore done) {
    this.source = source;
    this.sink = sink;
    this.done = done;
  }

  @Override
  public String toString() {
    return "in-to-ssh ";
  }

  public void run() {
    try {
      try {
        StreamUtils.copyStream(this.source, this.sink);
      } finally {
        SshConnector.LOG.debug("closing ssh input stream");
        // The sink is closed even when copying fails.
        this.sink.close();
      }
    } catch (IOException e) {
      SshConnector.LOG.error(e, e);
    } finally {
      this.done.release();
      SshConnector.LOG.debug("in-reading thread finished");
    }

  }
}
