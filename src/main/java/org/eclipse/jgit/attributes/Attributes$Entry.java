package org.eclipse.jgit.attributes;

import java.util.Arrays;

import org.eclipse.jgit.errors.InvalidPatternException;
import org.eclipse.jgit.fnmatch.FileNameMatcher;

/**
 * pattern keeps the pattern as written. The matcher gets it without a leading '/', with '/' as the
 * separator, and source keeps the source line.
 */
class Attributes$Entry {
	final String pattern;
	final FileNameMatcher matcher;
	final Attribute[] attributes;
	private final String source;

	public Attributes$Entry(String name, Attribute[] attributes, String source)
			throws InvalidPatternException {
		this.pattern = name;
		String nameToMatch = name;
		if (nameToMatch.startsWith("/")) {
			nameToMatch = nameToMatch.substring(1);
		}
		this.matcher = new FileNameMatcher(nameToMatch, new Character('/'));
		this.attributes = attributes;
		this.source = source;
	}

	@Override
	public String toString() {
		return pattern + "=" + Arrays.toString(attributes);
	}
}
