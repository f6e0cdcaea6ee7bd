package norterex;

/**
 * Kind of a path on disk.
 */
public enum FileType {
	FILE, DIR, SYMLINK, MISSING
}
