package norterex;

/**
 * Visits the entries of ignore or attribute rule files through a {@link RuleFileWalker}, for the
 * path it was created for.
 */
public abstract class RuleVisitor {
	/**
	 * The repository path the rules are evaluated for.
	 */
	protected final String name;

	protected RuleVisitor(String name) {
		this.name = name;
	}

	/**
	 * Whether the walker should enter the file.
	 */
	public abstract boolean accepts(RuleFile file);

	/**
	 * Handles one entry of the file; false stops the walk.
	 */
	public abstract boolean matches(RuleFile file, AbstractIgnoreEntry entry);

	public abstract void enterItem(RuleFile file);

	public abstract void leaveItem(RuleFile file);

	public abstract void enterContainer(RuleFileWalker container);

	public abstract void leaveContainer(RuleFileWalker container);

	/**
	 * True if the last matching rule decides, so files and entries are walked last to first.
	 */
	public boolean isTerminal() {
		return false;
	}
}
