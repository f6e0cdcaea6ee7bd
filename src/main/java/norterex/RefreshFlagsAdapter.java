package norterex;

/**
 * Exposes RefreshFlags as ScanFlags: shouldScan maps to ignored files and shouldRefresh to
 * untracked files.
 */
final class RefreshFlagsAdapter implements ScanFlags {

	private final RefreshFlags flags;

	public RefreshFlagsAdapter(RefreshFlags flags2) {
		this.flags = flags2;
	}

	public boolean includesIgnored() {
		return this.flags.shouldScan();
	}

	public boolean includesUntracked() {
		return this.flags.shouldRefresh();
	}
}
