package norterex;

/**
 * Decides by simple file name whether a file is taken.
 */
public interface FileFilter {
	boolean accepts(String simpleName);
}
