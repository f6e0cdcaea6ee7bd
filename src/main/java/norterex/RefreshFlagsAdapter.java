package norterex;

/**
 * Exposes RefreshFlags as ScanFlags: isInterrupted maps to isInterrupted and isCancelled to
 * isCancelled.
 */
final class RefreshFlagsAdapter implements ScanFlags {

	private final RefreshFlags flags;

	public RefreshFlagsAdapter(RefreshFlags flags2) {
		this.flags = flags2;
	}

	public boolean isInterrupted() {
		return this.flags.isInterrupted();
	}

	public boolean isCancelled() {
		return this.flags.isCancelled();
	}
}
