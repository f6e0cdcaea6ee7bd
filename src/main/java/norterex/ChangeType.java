package norterex;

/**
 * How a file changed between two revisions.
 */
public enum ChangeType {
	UNMODIFIED,
	MODIFIED,
	ADDED,
	DELETED,
	RENAMED,
	COPIED,
	/**
	 * Only the file mode changed, for example a file became executable or a symlink.
	 */
	MODE_MODIFIED,
	CONFLICT
}
