/*
 * Turns written bytes into lines for a CommandOutputListener, sending each to onWarning for an
 * error stream and to onInfo otherwise. Both CR and LF end a line and empty lines are skipped, so
 * CRLF yields one line. Bytes after the last line break stay buffered until another break arrives.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

final class LineOutputStream extends OutputStream {
  private ByteArrayOutputStream buffer;
  private final boolean isError;

  private final CommandOutputListener sink;

  public LineOutputStream(CommandOutputListener sink, boolean isError) {
    this.sink = sink;
    this.isError = isError;

    buffer = new ByteArrayOutputStream();
  }

  @Override
  public void write(int b) {
    if (b == '\r' || b == '\n') {
      flushLine();
    } else {
      buffer.write(b);
    }
  }

  private void flushLine() {
    // An empty buffer means back-to-back breaks such as CRLF, which produce no output.
    if (buffer.size() <= 0)
      return;
    
    String s;
    try {
      // UTF-8 when the platform reports UTF-8 output, otherwise the JVM default charset.
      s = Platform.usesUtf8Output() ? new String(buffer.toByteArray(), "UTF-8") : new String(buffer.toByteArray());
    } catch (UnsupportedEncodingException e) {
      throw new UnexpectedStateException(e);
    }

    if (isError)
      sink.onWarning(s);
    else
      sink.onInfo(s);

    // Each line starts in a fresh buffer.
    buffer = new ByteArrayOutputStream();
  }
}
