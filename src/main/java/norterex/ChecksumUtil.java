package norterex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tmatesoft.svn.core.internal.wc.admin.SVNChecksumInputStream;

/**
 * Digests here use SVNKit's checksum stream.
 */
public class ChecksumUtil {
    /**
     * Reads the InputStream up to its end and returns the checksum of its content.
     *
     * @param input the InputStream to read the full file content from.
     *              Mark/reset has to be supported.
     * @param includeTypeAndLength true if the InputStream should be reset after reading,
     *              false to leave it at the EOF position.
     *
     * @return the digest.
     */
    public static String computeDigest(InputStream input, boolean includeTypeAndLength) {
        try {
            // Reads byte by byte through the checksum stream until the end.
            SVNChecksumInputStream digestStream = new SVNChecksumInputStream(input, null);
            // Fails with AppRuntimeException for streams without mark support, before any byte is
            // consumed.
            SvnDiagnostics.check(input.markSupported());
            while (digestStream.read() != -1) {
            }

            String digest = digestStream.getDigest();
            // The flag only controls whether the stream is reset. Reset returns to the last mark,
            // which for a ByteArrayInputStream is the start unless mark() was called.
            if (includeTypeAndLength) {
                input.reset();
            }
            return digest;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }


    public static String computeDigest(GitSvnRepository git, CommitHash objectId) {

        try (InputStream input = git.openBlobStream(objectId)) {
            return computeDigest(input, false);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * In-memory content is hashed and rewound for reuse. Any other stream is left untouched, and
     * the blob is read again from the repository.
     */
    public static String computeDigestOf(GitSvnRepository git, CommitHash objectId, InputStream input) {
        if (input instanceof ByteArrayInputStream) {
            return computeDigest(input, true);
        }
        return computeDigest(git, objectId);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast lets a checked exception such as IOException leave without being declared.
        // Callers write "throw sneakyThrow(e)" only to satisfy the compiler; it never returns.
        throw (T) throwable;
    }
}
