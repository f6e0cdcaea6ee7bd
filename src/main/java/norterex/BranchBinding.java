/*
 * Describes one mapping between a local path pattern and a remote ref pattern, written as
 * "local:remote", in which a whole path segment may be "*". parse builds a binding and then
 * validate checks that both sides have the same number of "*" segments. The derive, expand and
 * relativeTo methods turn a pattern binding into a concrete one by putting real segment values
 * where the stars are. The two-argument constructor stores nulls as given, and the getters then
 * throw IllegalStateException on them.
 */
package norterex;

import java.util.Iterator;

import lombok.SneakyThrows;

public class BranchBinding {
    private String localPattern;
    private String remotePattern;

    /**
     * Two bindings overlap when either their local patterns or their remote patterns pass
     * PathUtils.segmentsMatch.
     */
    public static boolean overlaps(BranchBinding left, BranchBinding right) {
        if (PathUtils.segmentsMatch(left.getLocalPattern(), right.getLocalPattern())) {
            return true;
        }

        if (PathUtils.segmentsMatch(left.getRemotePattern(), right.getRemotePattern())) {
            return true;
        }

        return false;
    }

    /**
     * A null input gives null rather than an exception; any other string must contain ':' and pass
     * validate.
     */
    public static BranchBinding parse(String s) {
        if (s == null) return null;
        BranchBinding result = new BranchBinding(s);
        result.validate();
        return result;
    }

    /**
     * Splits at the first ':' only, so "a:b:c" gives local "a" and remote "b:c", and ":x" gives an
     * empty local pattern.
     */
    public BranchBinding(String localRemote) {
        int indexOf = localRemote.indexOf(':');
        if (indexOf == -1) {
            throw new IllegalArgumentException("Bad format of branch binding " + localRemote
                    + ": it doesn't contain char ':'");
        }

        this.localPattern = localRemote.substring(0, indexOf);
        this.remotePattern = localRemote.substring(indexOf + 1);
    }

    public BranchBinding(String local, String remote) {
        this.localPattern = local;
        this.remotePattern = remote;
    }

    public String toString() {
        return localPattern + ":" + remotePattern;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final BranchBinding other = (BranchBinding) obj;
        return localPattern.equals(other.localPattern) && remotePattern.equals(other.remotePattern);
    }

    /**
     * Hashes only the remote pattern, which still agrees with equals because equal bindings have
     * equal remote patterns.
     */
    public int hashCode() {
        return getRemotePattern().hashCode();
    }

    protected Object clone() {
        return new BranchBinding(getLocalPattern(), getRemotePattern());
    }

    public String getLocalPattern() {
        String value = localPattern;
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return value;
    }

    public String getRemotePattern() {
        String value = remotePattern;
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return value;
    }

    /**
     * A null or empty remote pattern maps to RefName.NO_REF instead of being parsed.
     */
    public RefName toRef() {
        return remotePattern == null || remotePattern.length() == 0
                ? RefName.NO_REF
                : RefName.fromRefName(remotePattern);
    }

    protected boolean hasWildcard() {
        return localPattern.contains("*") || remotePattern.contains("*");
    }

    @SneakyThrows
    public void validate() {
        String localPattern = getLocalPattern();
        String remotePattern = getRemotePattern();

        if (countWildcards(localPattern) != countWildcards(remotePattern)) {
            throw new ConfigException("The number of asterisks of parts of " + toString() + " is not equal");
        }
    }

    public BranchBinding toRemote(String remote) {
        return deriveRemote(remote);
    }

    public boolean matchesLocal(String local) {
        return PathUtils.matchesWildcard(localPattern, local);
    }

    public boolean matchesRemote(String other) {
        return PathUtils.matchesWildcard(remotePattern, other);
    }

    /**
     * Returns null when the remote pattern does not match ref; otherwise the local side gets the
     * matched values filled in for its stars.
     */
    public BranchBinding toLocalIfRemoteMatches(String ref) {
        if (matchesRemote(ref)) {
            return deriveLocal(ref);
        }

        return null;
    }

    public BranchBinding toRemoteIfLocalMatches(String ref) {
        if (matchesLocal(ref)) {
            return deriveRemote(ref);
        }

        return null;
    }

    public BranchBinding relativeTo(String ref) {
        if (ref.length() > 0 && ref.charAt(0) == '/') {
            ref = ref.substring(1);
        }

        String basePrefix = getLocalPattern();
        int prefixEnd = basePrefix.length();

        if (hasWildcard()) {
            prefixEnd -= 2; // cut asterisk
        }

        // An empty prefix matches every ref and resolves to a binding for the root.
        if (prefixEnd == 0) {
            return toRemote(""); // root
        }

        if (ref.length() < basePrefix.length()) return null;
        // The character just after the prefix must be '/', so a ref that only shares a string
        // prefix with the pattern is rejected.
        if (prefixEnd > 0 && ref.length() > prefixEnd && ref.charAt(prefixEnd) != '/') return null;
        if (!ref.regionMatches(0, basePrefix, 0, prefixEnd)) return null;

        if (hasWildcard()) {
            // pick up segment
            int begin = prefixEnd + 1;
            int end = ref.indexOf('/', begin);
            if (end == -1) return toRemote(ref);
            return toRemote(ref.substring(0, end));
        } else {
            return this;
        }
    }

    /**
     * Drops as many leading characters as the local pattern has, without checking that they match
     * it, and then one leading '/'. With local "trunk", "trunk/src/A.java" becomes "src/A.java".
     */
    public String relativePath(String localPath) {
        SvnDiagnostics.check(!localPath.startsWith("/"));
        localPath = localPath.substring(getLocalPattern().length());
        if (localPath.length() > 0 && localPath.charAt(0) == '/') {
            localPath = localPath.substring(1);
        }
        return localPath;
    }

    public BranchBinding expand(String segment) {
        if (!hasWildcard()) return null;

        String remote = getRemotePattern();
        String local = getLocalPattern();

        local = local.replace("*", segment);
        remote = remote.replace("*", segment);
        return new BranchBinding(local, remote);
    }

    private int countWildcards(String pattern) throws ConfigException {
        int result = 0;

        for (String prefix : pattern.split("/")) {
            if (prefix.equals("*")) {
                result++;
            } else if (prefix.contains("*")) {
                throw new ConfigException("The slice of " + pattern + " (" + prefix + ")"
                        + " contains '*' but doesn't equal to it");
            }

        }
        return result;
    }

    private BranchBinding deriveRemote(String ref) {
        String local = localPattern;
        String remote = remotePattern;
        if (local == null) {
            local = "";
        }

        if (remote == null) {
            remote = "";
        }

        Iterable localSegments = PathUtils.getPathSegments(ref);
        Iterable remoteSegments = PathUtils.getPathSegments(local);
        Iterator localIterator = localSegments.iterator();
        Iterator remoteIterator = remoteSegments.iterator();
        // The loop stops as soon as either sequence runs out, so a ref shorter than the pattern
        // leaves its later stars unfilled.
        while (true) {
            if (!localIterator.hasNext()) break;
            if (!remoteIterator.hasNext()) break;

            String localSegment = (String) localIterator.next();
            String remoteSegment = (String) remoteIterator.next();
            if (!remoteSegment.equals("*")) continue;
            remote = remote.replaceFirst("\\*", localSegment);
        }

        return new BranchBinding(ref, remote);
    }

    /**
     * Mirrors deriveRemote: the ref's segments are paired with the remote pattern, and the stars
     * filled in are those of the local pattern.
     */
    private BranchBinding deriveLocal(String ref) {
        String local = localPattern;
        String remote = remotePattern;
        if (local == null) {
            local = "";
        }

        if (remote == null) {
            remote = "";
        }

        Iterator refIterator = PathUtils.getPathSegments(ref).iterator();
        Iterator remoteIterator = PathUtils.getPathSegments(remote).iterator();
        while (refIterator.hasNext() && remoteIterator.hasNext()) {
            String bRef = (String) refIterator.next();
            String bRemote = (String) remoteIterator.next();
            if (!bRemote.equals("*")) continue;
            local = local.replaceFirst("\\*", bRef);
        }

        return new BranchBinding(local, ref);
    }
}
