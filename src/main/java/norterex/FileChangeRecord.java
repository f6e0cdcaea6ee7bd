/*
 * Immutable record of one changed path: two commit ids, the path, an entry kind, a change type and
 * an optional rename entry. It only stores and returns these values, and toString joins the path,
 * the change type and both ids.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FileChangeRecord {
    private final CommitId first;
    private final CommitId second;
    private final RepoPath refName;
    private final EntryKind author;
    private final ChangeType head;
    private final RenameEntry callback;

  /**
   * The first argument is stored as first and the second as second. sha1, identifier and
   * changetype are required, while sha2, filemode and borderpanel may be null.
   */
  public FileChangeRecord(CommitId sha2, @NotNull CommitId sha1, @NotNull RepoPath identifier, EntryKind filemode, @NotNull ChangeType changetype, RenameEntry borderpanel) {
    if(sha1 == null) {
        throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
  if(identifier == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
  if(changetype == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    first = sha2;
    second = sha1;
    refName = identifier;
    author = filemode;
    head = changetype;
    callback = borderpanel;
  }

  @Override
  public String toString() {
  StringBuilder builder = new StringBuilder();
  builder.append(refName).append(" \'").append(head).append(" \'")
              .append(first).append(" \'").append(second);
  return builder.toString();
}

  @NotNull
  public ChangeType getHead() {
  ChangeType result = head;
  if(result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return result;
    }
}

  @NotNull
  public RepoPath getRefName() {
  RepoPath result = refName;
  if(result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return result;
    }
}

  /**
   * The constructor accepts a null filemode, but this getter then throws IllegalStateException.
   */
  @NotNull
  public EntryKind getAuthor() {
  EntryKind result = author;
  if(result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return result;
    }
}

  /**
   * Unlike getSecond, this may return null.
   */
  public CommitId getFirst() {
  return first;
}

  @NotNull
  public CommitId getSecond() {
  CommitId result = second;
  if(result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return result;
    }
}

  public RenameEntry getCallback() {

  return callback;
}
}
