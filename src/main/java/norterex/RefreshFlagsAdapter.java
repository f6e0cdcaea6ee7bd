package norterex;

/**
 * Exposes RefreshFlags as ScanFlags: shouldScan maps to ignored files and shouldRefresh to
 * isCancelled.
 */
final class RefreshFlagsAdapter implements ScanFlags {

	private final RefreshFlags flags;

	public RefreshFlagsAdapter(RefreshFlags flags2) {
		this.flags = flags2;
	}

	public boolean includesIgnored() {
		return this.flags.shouldScan();
	}

	public boolean isCancelled() {
		return this.flags.shouldRefresh();
	}
}
