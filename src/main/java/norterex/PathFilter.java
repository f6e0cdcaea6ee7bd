package norterex;

/**
 * The filters are shared singletons, so their depth counter is shared by every user.
 */
public abstract class PathFilter {

	public static final PathFilter gitAttributes = new AttributesPathFilter();
	public static final PathFilter none = new NonePathFilter();
	public static final PathFilter gitIgnore = new IgnorePathFilter();
	public static final PathFilter submodules = new SubmodulesPathFilter();
	private int depth = 0;

	protected PathFilter() {
	}

	protected abstract boolean matches(BranchBinding target, String name, boolean isDir);

	/**
	 * clear and leave must be paired. An extra leave drives depth below zero, which keeps isActive
	 * false.
	 */
	public void clear() {
		depth++;
	}

	public void leave() {
		depth--;
	}

	public boolean isActive() {
		return depth > 0;
	}

}
