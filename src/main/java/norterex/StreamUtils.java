/*
 * Byte-level helpers for the command socket protocol: a copy loop that flushes after every write,
 * and line readers that take one byte at a time so nothing after the newline is consumed.
 */
package norterex;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public final class StreamUtils {

    public static void copyStream(@NotNull InputStream in, @NotNull OutputStream out) throws IOException {
        final byte[] b = new byte[1024];
        while (true) {
            final int av = in.available();
            // With more than one byte available, up to 1024 are read at once; otherwise a blocking
            // single-byte read waits for data and detects end of stream.
            if (av > 1) {
                final int nr = Math.min(av, b.length);
                out.write(b, 0, in.read(b, 0, nr));
                out.flush();
            }
            else {
                final int r = in.read();
                if (r == -1) {
                    break;
                }
                else {
                    out.write(r);
                    out.flush();
                }
            }
        }
    }
    
    
    /**
     * Each byte becomes one char without decoding, and '\r' is kept; "ab\n" gives "ab", and end of
     * stream before a newline throws EOFException even after partial input.
     */
    @NotNull
    public static String readLine(@NotNull InputStream in) throws IOException {
        final StringBuilder b = new StringBuilder();
        int ch = in.read();
        while (ch >= 0) {
            if (ch == '\n') {
                return b.toString();
            }
            b.append((char) ch);
            ch = in.read();
        }
        throw new EOFException("Unexpected end of stream");
    }
    
    public static int readIntLine(@NotNull InputStream in) throws IOException {
        final String str = readLine(in);
        try {
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e) {
            throw new IOException("invalid int " + str, e);
        }
    }

    public static long readLongLine(@NotNull InputStream in) throws IOException {
        final String str = readLine(in);
        try {
            return Long.parseLong(str);
        }
        catch (NumberFormatException e) {
            throw new IOException("invalid long " + str, e);
        }
    }
}
