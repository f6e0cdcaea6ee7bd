package norterex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a spilled SpillableBuffer back in write order: the first 1 MiB from the buffer's array,
 * then the rest from its spill file, opened on first need. position tracks only the array part.
 */
class SpillableBufferInputStream extends InputStream {

  private int position = 0;

  private InputStream fileStream = null;

  private final boolean ownsBuffer;

  final SpillableBuffer buffer;

  SpillableBufferInputStream(SpillableBuffer buffer, boolean own) {
    this.buffer = buffer;
    ownsBuffer = own;
  }

  public int read() throws IOException {
    // Masking keeps bytes above 127 from coming back negative, which would read as end of stream.
    if (position < 0x100000) return buffer.memory[position++] & 0xff;
    if (fileStream == null) {
      fileStream = new FileInputStream(buffer.spillFile);
    }
    return fileStream.read();
  }

  public int read(byte[] dst, int offset, int len) throws IOException {
    // memLen turns negative once position passes the array, skipping the copy. Example: position
    // 1048500 and len 200 copy 76 bytes, then ask the file for 124.
    int memLen = Math.min(len, 0x100000 - position);
    if (memLen > 0) {
      System.arraycopy(buffer.memory, position, dst, offset, memLen);
      offset += memLen;
      len -= memLen;
      position += memLen;
    }
    if (len <= 0) return memLen;
    if (fileStream == null) {
      fileStream = new FileInputStream(buffer.spillFile);
    }
    int fileLen = len > 0 ? fileStream.read(dst, offset, len) : 0;
    // End of file after some array bytes still reports those bytes; -1 only when nothing was read.
    if (fileLen < 0) return memLen > 0 ? memLen : -1;
    return memLen + fileLen;
  }

  public void close() throws IOException {
    if (fileStream != null) {
      fileStream.close();
      fileStream = null;
    }
    // Disposing deletes the spill file, so an owning stream must be the buffer's last user.
    if (ownsBuffer) buffer.dispose();
  }
}
