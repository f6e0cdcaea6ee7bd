package norterex;

/**
 * An external's update result and the root URL it resolved to.
 */
final class ResolvedPair {
	final UpdateResult first;
	private final SvnUrl second;

	ResolvedPair(final UpdateResult first, final SvnUrl second) {
		this.first = first;
		this.second = second;
	}

	public UpdateResult getFirst() {
		return this.first;
	}

	public SvnUrl getSecond() {
		return this.second;
	}
}
