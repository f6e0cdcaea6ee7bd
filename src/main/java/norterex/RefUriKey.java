package norterex;

final class RefUriKey implements RefKey {
  private final CommitRef ref;

  public static RefUriKey parse(final String uri) {
    if (!uri.startsWith("ref://")) {
      return null;
    }
    return new RefUriKey(CommitRef.fromName(uri.substring("ref://".length())));
  }

  public static String toUri(final RefUriKey n) {
    return "ref://" + n.ref.getFullName();
  }

  public RefUriKey(final CommitRef ref) {
    this.ref = ref;
  }

  public String getKey() {
    return ref.getFullName();
  }

  public String getDisplayName() {
    return ref.getShortName();
  }

  /**
   * Returns the short name, as getDisplayName does; the ref's full name is used only by getKey and
   * toUri.
   */
  public String getFullName() {
    return ref.getShortName();
  }

  public int hashCode() {
    return ref.hashCode();
  }

  public boolean equals(final Object other) {
    if ((other == null) || (other.getClass() != getClass())) {
      return false;
    }
    final RefUriKey that = (RefUriKey)other;
    return Comparisons.equal(this.ref, that.ref);
  }

  public CommitRef getRef() {
    return ref;
  }
}
