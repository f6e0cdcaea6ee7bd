package norterex;

/**
 * The modes of git reset. The name is the option, e.g. "hard" for reset --hard.
 */
public final class ResetMode extends StringEnum {
	public static final ResetMode SOFT = new ResetMode("soft");
	public static final ResetMode MIXED = new ResetMode("mixed");
	public static final ResetMode HARD = new ResetMode("hard");
	/**
	 * Git's own default.
	 */
	public static final ResetMode DEFAULT = MIXED;

	private ResetMode(String name) {
		super(name);
	}
}
