/*
 * Describes where a clone comes from: either a parsed location, from a local directory or a Git
 * URL, or a remote with its layout and an optional revision. The three factories are the only way
 * to build one, and the constructor asserts that exactly one of location and remote is set, which
 * CloneCommand relies on when it branches on getRemote.
 */
package norterex;

import java.io.File;

final class CloneSource {

    private final ParsedUrl location;

    private final SvnUrl remote;

    private final SvnLayout remoteSpec;

    /**
     * May be null; fromRemote accepts a null revision and the wizard passes null.
     */
    private final Long revision;

    public static CloneSource fromFile(final File localRoot) {
        if (localRoot == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new CloneSource(ParsedUrl.fromFile(localRoot), null, null, null);
    }

    public static CloneSource fromLocation(final ParsedUrl gitLocation) {
        if (gitLocation == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new CloneSource(gitLocation, null, null, null);
    }

    public static CloneSource fromRemote(final SvnUrl remote, final SvnLayout refSpec, final Long rev) {
        if (remote == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (refSpec == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        return new CloneSource(null, remote, refSpec, rev);
    }

    private CloneSource(final ParsedUrl location, final SvnUrl remote, final SvnLayout remoteSpec, final Long revision) {
        // XOR of the two null tests: fromFile gives true ^ false = true, while both set or both
        // null would fail the assertion.
        Assert.isTrue(location != null ^ remote != null);
        this.location = location;
        this.remote = remote;
        this.remoteSpec = remoteSpec;
        this.revision = revision;
    }

    public ParsedUrl getLocation() {
        return location;
    }

    public SvnUrl getRemote() {
        return remote;
    }

    public SvnLayout getRemoteSpec() {
        return remoteSpec;
    }

    public Long getRevision() {
        return revision;
    }

    public String getDisplayName() {
        // Location-based sources show location.display(); remote sources fall back to the remote's
        // toString.
        String s = location != null ? location.display() : remote.toString();
        if (s == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return s;
    }
}
