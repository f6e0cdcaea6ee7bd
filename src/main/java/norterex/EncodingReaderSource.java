/*
 * Reader factory that decodes a byte stream with a fixed charset name; an unknown name surfaces as
 * UnsupportedEncodingException when a reader is created.
 */
package norterex;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

final class EncodingReaderSource implements ReaderFactory {
  final String charsetName;

  EncodingReaderSource(String name) {
    charsetName = name;
  }

  @NotNull
  public Reader createReader(@NotNull InputStream stream) throws UnsupportedEncodingException {
    return new InputStreamReader(stream, charsetName);
  }
}
