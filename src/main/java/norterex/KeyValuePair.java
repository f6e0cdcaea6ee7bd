/*
 * Immutable pair of a repository path and a scan depth, usable as a hash key.
 */
package norterex;

public class KeyValuePair {
	private final RepoPath key;
	private final ScanDepth value;

	public KeyValuePair(final RepoPath key, final ScanDepth value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public int hashCode() {
		// The hash XORs both parts' hashes. Both parts must be non-null, or hashCode and equals
		// throw NullPointerException.
		return this.key.hashCode() ^ this.value.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof KeyValuePair)) {
			return false;
		} else {
			final KeyValuePair other = (KeyValuePair) obj;
			return this.key.equals(other.key) && this.value.equals(other.value);
		}
	}

	@Override
	public String toString() {
		return this.key + "<" + this.value + ">";
	}

	public RepoPath getKey() {
		return this.key;
	}

	public ScanDepth getValue() {
		return this.value;
	}
}
