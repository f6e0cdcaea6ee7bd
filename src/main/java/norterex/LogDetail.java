package norterex;

/**
 * How much SystemInfoLogger writes.
 */
public enum LogDetail {
	/**
	 * Platform, Java and memory; for class loaders the class path.
	 */
	BASIC
}
