package norterex;

/**
 * Exposes RefreshFlags as ScanFlags: shouldScan maps to isInterrupted and shouldRefresh to
 * isCancelled.
 */
final class RefreshFlagsAdapter implements ScanFlags {

	private final RefreshFlags flags;

	public RefreshFlagsAdapter(RefreshFlags flags2) {
		this.flags = flags2;
	}

	public boolean isInterrupted() {
		return this.flags.shouldScan();
	}

	public boolean isCancelled() {
		return this.flags.shouldRefresh();
	}
}
