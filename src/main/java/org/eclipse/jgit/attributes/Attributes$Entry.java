package org.eclipse.jgit.attributes;

import java.util.Arrays;

import org.eclipse.jgit.errors.InvalidPatternException;
import org.eclipse.jgit.fnmatch.FileNameMatcher;

/**
 * a keeps the pattern as written. The matcher gets it without a leading '/', with '/' as the
 * separator, and b keeps the source line.
 */
class Attributes$Entry {
	final String a;
	final FileNameMatcher a_2;
	final Attribute[] a_3;
	private final String b;

	public Attributes$Entry(String name, Attribute[] attributes, String source)
			throws InvalidPatternException {
		this.a = name;
		String nameToMatch = name;
		if (nameToMatch.startsWith("/")) {
			nameToMatch = nameToMatch.substring(1);
		}
		this.a_2 = new FileNameMatcher(nameToMatch, new Character('/'));
		this.a_3 = attributes;
		this.b = source;
	}

	@Override
	public String toString() {
		return a + "=" + Arrays.toString(a_3);
	}
}
