/*
 * Immutable pairing of a CommitData with a name. The constructor rejects a null for either, so the
 * getters' null branches cannot be reached.
 */
package norterex;

public final class NamedRef {
  private final String name;
  private final CommitData ref;

  public NamedRef(CommitData ref, String name) {
    if (ref == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (name == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.ref = ref;
      this.name = name;
    }
  }

  @Override
  public String toString() {
    // Name first, then the ref's text in parentheses, as in name(ref).
    return this.name + '(' + this.ref + ')';
  }

  public CommitData getRef() {
    CommitData ref = this.ref;
    if (ref == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return ref;
    }
  }

  public String getName() {
    String name = this.name;
    if (name == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return name;
    }
  }
}
