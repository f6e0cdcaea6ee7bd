/*
 * Fingerprints a git directory by feeding JGit's SHA-1 digest, for each file StreamUtils2.walk
 * lists, its absolute path and, except for FETCH_HEAD, its modification time. Equal digests mean
 * equal fingerprints, so comparing two values shows whether files were added, removed, renamed or
 * touched in between. The order of the walk's list also affects the digest.
 */
package norterex;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RepoFingerprint {

  @NotNull
  private final byte[] hash;

  public static RepoFingerprint compute(GitRepository repository) {
    File gitDir = repository.getGitDir();
    List files = StreamUtils2.walk(gitDir, true);
    File fetchHead = new File(gitDir, "FETCH_HEAD");
    MessageDigest digest = Constants.newMessageDigest();
    Iterator i = files.iterator();
    while (i.hasNext()) {
      File file = (File) i.next();
      // getBytes uses the platform default charset.
      digest.update(file.getAbsolutePath().getBytes());
      // FETCH_HEAD only counts by presence, not by modification time
      if (file.equals(fetchHead)) {
        continue;
      }

      // The time in milliseconds is hashed as its ASCII decimal text, e.g. 1000 as the four bytes
      // "1000".
      digest.update(Constants.encodeASCII(file.lastModified()));
    }
    return new RepoFingerprint(digest.digest());
  }

  private RepoFingerprint(byte[] hash) {
    super();
    this.hash = hash;
  }

  public boolean equals(@Nullable Object obj) {
    if ((obj == null) || (obj.getClass() != getClass())) {
      return false;
    }
    return Arrays.equals(hash, ((RepoFingerprint) obj).hash);
  }

  public int hashCode() {
    return Arrays.hashCode(hash);
  }
}
