/*
 * Wraps a JGit ObjectId as a commit hash. Through of, both null and the zero id become a null
 * CommitHash, and toObjectId maps null back to null. Equality and hashing delegate to the wrapped
 * id, and toString gives its hex name.
 */
package norterex;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jgit.lib.ObjectId;

public class CommitHash {
    private ObjectId id;

    /**
     * The only factory that wraps the zero id, because of maps that id to null.
     */
    public static CommitHash zero() {
        CommitHash hash = new CommitHash(ObjectId.zeroId());
        if (hash == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return hash;
        }
    }

    /**
     * Malformed hex makes ObjectId.fromString throw, which surfaces as ConfigException. The outer
     * catch rethrows any error unchecked.
     */
    public static CommitHash parse(String hex) {
        try {
            try {
                return of(ObjectId.fromString(hex));
            } catch (IllegalArgumentException e) {
                throw new ConfigException(e);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public static CommitHash of(ObjectId id) {
        return id != null && !id.equals(ObjectId.zeroId()) ? new CommitHash(id) : null;
    }

    public static ObjectId toObjectId(CommitHash hash) {
        return hash == null ? null : hash.id;
    }

    private CommitHash(ObjectId id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id.getName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            CommitHash hash = (CommitHash) obj;
            // Two hashes are equal exactly when their wrapped ids are equal.
            return !this.id.equals(hash.id) ? false : true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    /**
     * Writes the id's raw bytes to the stream, not its hex text.
     */
    public void writeRawTo(OutputStream sink) throws IOException {
        this.id.copyRawTo(sink);
    }

    public ObjectId getId() {
        ObjectId id = this.id;
        if (id == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return id;
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
