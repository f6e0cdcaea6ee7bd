package org.eclipse.jgit.util;

import java.io.File;

/**
 * Path helpers for the attributes code.
 */
public final class AttributesPathUtils {
	private AttributesPathUtils() {
	}

	/**
	 * Returns the last segment of a '/' separated path.
	 */
	public static String getLastSegment(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Returns the path with '/' as its separator.
	 */
	public static String toUnixPath(String path) {
		return path.replace('\\', '/');
	}

	/**
	 * Returns the path with the platform separator, ending with a separator unless it is empty.
	 */
	public static String toNativePrefix(String path) {
		String nativePath = path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
		if (nativePath.length() > 0 && nativePath.charAt(nativePath.length() - 1) != File.separatorChar)
			nativePath += File.separatorChar;
		return nativePath;
	}
}
