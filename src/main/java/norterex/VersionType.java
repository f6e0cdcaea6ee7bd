package norterex;

/**
 * Kind of an entry in the update feed.
 */
public enum VersionType {
	/**
	 * A release of this product line.
	 */
	NORMAL,
	/**
	 * A news item without a download.
	 */
	INFO,
	/**
	 * A new major version.
	 */
	MAJOR_RELEASE
}
