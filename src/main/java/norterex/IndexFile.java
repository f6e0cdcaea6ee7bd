/*
 * Reads and writes a file of fixed 24-byte entries, each a 4-byte int offset followed by a 20-byte
 * object id. Callers seek to an entry and then read or write its fields; each read or write
 * applies at the current file position and advances it. On opening, the count is derived from the
 * file length, and trailing entries whose id equals ObjectId.zeroId() are left out of it.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.eclipse.jgit.lib.ObjectId;

import lombok.SneakyThrows;

public class IndexFile {
    private final RandomAccessFile file;
    private long count;

    @SneakyThrows
    public IndexFile(File indexFile) {
        // Creates the file and its parent directories if they are absent. If counting fails, the
        // file is closed before the error is rethrown.
        file = openFile(indexFile);
        try {
            updateCount();
            trimEmptyEntries();
        } catch (AppException e) {
            close();
            throw e;
        }
    }

    public long getCount() {
        return count;
    }

    @SneakyThrows
    public void close() {
        if (file == null) {
            return;
        }

        try {
            file.close();
        } catch (IOException e) {
            throw AppException.wrap(e);
        }

    }

    @SneakyThrows
    public void seekEntry(long entry) {
        try {
            // Entry n starts at n * 24; for example, entry 3 starts at byte 72.
            file.seek(entry * 24);
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    @SneakyThrows
    public void seekEntryId(long entry) {
        try {
            // The id follows the 4-byte offset, so entry 3's id starts at byte 76.
            file.seek(entry * 24 + 4);
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    public void updateCount() throws AppException {
        try {
            // Integer division ignores a partial trailing entry, so a 100-byte file holds 4
            // entries.
            count = file.length() / 24;
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    @SneakyThrows
    public ObjectId readObjectId() {
        byte[] bytes = new byte[20];
        try {
            file.readFully(bytes, 0, 20);
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
        return ObjectId.fromRaw(bytes);
    }

    @SneakyThrows
    public long readEntryOffset() {
        try {
            // Reads a big-endian int, which is widened to long with its sign.
            return file.readInt();
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    @SneakyThrows
    public void writeObjectId(ObjectId id) {
        byte[] bytes = new byte[20];
        id.copyRawTo(bytes, 0);
        try {
            file.write(bytes);
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    public void writeEntryOffset(long offset) throws AppException {
        try {
            // Writes the value as a big-endian 4-byte int.
            file.writeInt((int)offset);
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    private void trimEmptyEntries() {
        if (count == 0) {
            return;
        }

        seekEntryId(count - 1);
        ObjectId id = readObjectId();
        // Only the in-memory count shrinks; the file keeps its length, and at least one entry is
        // always kept.
        while(id.equals(ObjectId.zeroId()) && count > 1) {
            count--;
            seekEntryId(count - 1);
            id = readObjectId();
        }
    }

    @SneakyThrows
    private RandomAccessFile openFile(File fileLocation) {
        try {
            if (!fileLocation.exists()) {
                fileLocation.getParentFile().mkdirs();
                fileLocation.createNewFile();
            }
            return new RandomAccessFile(fileLocation, "rw");
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("Will be never thrown"); // File is created if not existed
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }
}
