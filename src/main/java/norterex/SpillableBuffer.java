/*
 * Collects written bytes in a fixed 1 MiB array and, once a write would reach that limit, fills
 * the rest of the array and streams everything further to a temporary file. Readers get either a
 * ByteArrayInputStream over the array or a SpillableBufferInputStream that reads the array and
 * then the file through the shared memory and spillFile fields. close only ends file writing;
 * dispose drops the array and deletes the file, after which getMemoryBytes and openInputStream
 * throw AppException.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the first 1 MiB of written data in memory and spills the rest to a temporary file.
 */
public class SpillableBuffer extends OutputStream {

  byte[] memory = new byte[0x100000];

  private int size = 0;

  File spillFile = null;

  private FileOutputStream spillStream = null;

  public void write(int b) throws IOException {
    write(new byte[]{(byte)(b & 0xff)}, 0, 1);
  }

  public void write(byte[] src, int offset, int len) throws IOException {
    int newSize = size + len;
    // Strictly less: a write ending exactly at 1 MiB already spills. Example: size 1048000 and len
    // 1000 give newSize 1049000, so 576 bytes fill the array and 424 go to the file.
    if (newSize < 0x100000) System.arraycopy(src, offset, memory, size, len);
    else {
      spillToDisk();
      int fill = 0x100000 - size;
      // fill is zero or negative once an earlier write spilled, and then the whole chunk goes to
      // the file.
      if (fill > 0) {
        System.arraycopy(src, offset, memory, size, fill);
        offset += fill;
        len -= fill;
      }
      spillStream.write(src, offset, len);
    }
    // size counts all bytes, in memory and on disk alike.
    size = newSize;
  }

  public void close() throws IOException {
    if (spillStream != null) {
      spillStream.close();
      spillStream = null;
    }
  }

  public byte[] getMemoryBytes() throws AppException {
    if (!isInMemory()) throw new AppException("Data is not in memory only");
    checkNotDisposed();
    // Returns the whole 1 MiB array itself; only the first getSize() bytes are data.
    return memory;
  }

  public int getSize() {
    return size;
  }

  public boolean isInMemory() {
    return spillFile == null;
  }

  /**
   * own makes the spilled stream's close dispose this buffer; for in-memory data it has no effect.
   */
  public InputStream openInputStream(boolean own) throws AppException {
    if (isInMemory()) {
      checkNotDisposed();
      return new ByteArrayInputStream(memory, 0, size);
    } else {
      checkNotDisposed();
      return new SpillableBufferInputStream(this, own);
    }
  }

  public void dispose() throws IOException {
    memory = null;
    close();
    if (spillFile != null) {
      spillFile.delete();
      spillFile = null;
    }
  }

  private void spillToDisk() throws IOException {
    if (isInMemory()) {
      spillFile = createTempSpillFile();
      spillStream = new FileOutputStream(spillFile);
    }
  }

  private void checkNotDisposed() throws AppException {
    if (memory == null) throw new AppException("Already disposed");
  }

  private static File createTempSpillFile() throws IOException {
    return File.createTempFile("svngitkit-tmp-file", "tmp");
  }
}
