package norterex;

/**
 * What a pull does after fetching: merge and commit, merge without committing, or rebase.
 */
public final class MergeType extends StringEnum {
	public static final MergeType MERGE_AND_COMMIT = new MergeType("merge");
	public static final MergeType MERGE_ONLY = new MergeType("merge-no-commit");
	public static final MergeType REBASE = new MergeType("rebase");
	/**
	 * Used while nothing else is stored.
	 */
	public static final MergeType DEFAULT = MERGE_AND_COMMIT;

	private MergeType(String name) {
		super(name);
	}
}
