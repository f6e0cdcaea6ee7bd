package org.eclipse.jgit.attributes;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.errors.InvalidPatternException;
import org.eclipse.jgit.fnmatch.FileNameMatcher;
import org.eclipse.jgit.util.AttributesPathUtils;

/** A single <code>.gitattributes</code> or <code>$GIT_DIR/info/attributes</code>. */
public class Attributes {
	/** Parsed entries, or the raw line where a line could not be parsed. */
	private final List entries = new ArrayList();

	/**
	 * Check if there are no attributes entries
	 * 
	 * @return true if this attributes file is empty, false otherwise
	 */
	public boolean isEmpty() {
		// This is false after any load, since load(Reader) always adds at least one entry, parsed or
		// raw.
		return entries.size() == 0;
	}

	/**
	 * Collect attributes for a path.
	 * <p>
	 * If the passed collector reports false at an accept, {@code false} is
	 * returned, {@code true} otherwise.
	 * <p>
	 * The passed set should be null unless this method is called from
	 * {@link AttributesQuery}, which passes one set down its chain. The set
	 * will prevent same ruleName being added to the collector more than once.
	 * 
	 * @param path
	 * @param collector
	 * @param set
	 * @return true to accept more attributes, or false to stop
	 */
	public boolean collect(String path, AttributesCollector collector, Set set) {
		String nativePath = AttributesPathUtils.toUnixPath(path);
		if (set == null)
			set = new HashSet();
		// Lines are walked from last to first, and with first-add-wins the last matching line
		// decides each name. Example: "*.txt text" followed by "a.txt -text" gives a.txt -text.
		for (int i = entries.size() - 1; i >= 0; --i) {
			final Entry e = match(nativePath, entries.get(i));
			if (e != null) {
				for (Attribute attr : e.attributes) {
					if (set.add(attr.getName())) {
						// first add wins
						if (!collector.accept(attr))
							return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Load .gitattributes file
	 * 
	 * @param reader
	 * @throws IOException
	 */
	public void load(Reader reader) throws IOException {
		// Loading replaces all earlier entries.
		clear();
		StringBuilder s = new StringBuilder();
		int i;
		while ((i = reader.read()) != -1) {
			s.append((char) i);
			if (i == 10) {
				addLine(s.toString());
				s = new StringBuilder();
			}
		}
		// Text after the last '\n' is added too, which is an empty string when the input ends with
		// one.
		addLine(s.toString());
	}

	/** Clears all entries */
	public void clear() {
		entries.clear();
	}

	/**
	 * Unparsable lines are kept as strings so entries stay in file order; matching skips them.
	 */
	private void addLine(String line) throws IOException {
		Entry o = parseEntry(line);
		if (o != null) {
			entries.add(o);
		} else
			entries.add(line);
	}

	private static Entry parseEntry(final String line) throws IOException {
		String name = null;
		List attrs = new ArrayList();
		// Tabs count as spaces, and the empty tokens left by runs of blanks are skipped. The first
		// token is the pattern. Comment lines and merge conflict marker lines yield null, and one
		// invalid attribute makes the whole line unparsable. An invalid pattern raises IOException
		// and stops the load.
		String[] tokens = line.replace('\t', ' ').split(" ");
		for (int i = 0; i < tokens.length; i++) {
			String s = tokens[i].trim();
			if (i == tokens.length - 1)
				s = s.trim();
			if (s.length() == 0)
				continue;
			if (name == null) {
				if (s.startsWith("#") || s.startsWith("<<<<<<<")
						|| s.startsWith("=======") || s.startsWith(">>>>>>>"))
					return null;
				name = s;
				continue;
			}
			Attribute attr = parseAttribute(s);
			if (attr == null)
				return null;
			attrs.add(attr);
		}

		// No pattern found on this line
		if (name == null)
			return null;

		try {
			return new Entry(
					name,
					(Attribute[]) attrs.toArray(new Attribute[attrs.size()]),
					line
					);
		} catch (InvalidPatternException e) {
			throw new IOException(e.getMessage());
		}
	}

	private static Attribute parseAttribute(String s) {
		if (s.startsWith("!")) {
			// Unspecified
			return createAttribute(s.substring(1), null);
		} else if (s.startsWith("-")) {
			// Unset/false
			return createAttribute(s.substring(1), AttributeValue.UNSET);
		} else {
			// The split is at the first '=', so "eol=a=b" keeps "a=b" as the value.
			int p = s.indexOf("=");
			if (p == -1)
				return createAttribute(s, AttributeValue.SET);
			else {
				AttributeValue v = AttributeValue.valueOf(s.substring(p + 1));
				return createAttribute(s.substring(0, p), v);
			}
		}
	}

	private static Attribute createAttribute(String name,
			AttributeValue v) {
		if (isValidAttributeName(name))
			return new Attribute(name, v);
		else
			return null;
	}

	/**
	 * Names are non-empty, do not start with '-', and use only ASCII letters, digits, '-', '.' and
	 * '_'. For example, "--x" fails once its first '-' is stripped.
	 */
	private static boolean isValidAttributeName(final String n) {
		if (n.length() == 0)
			return false;
		if (n.charAt(0) == '-')
			return false;
		for (int i = 0; i < n.length(); i++) {
			char c = n.charAt(i);
			if (c == '-' || c == '.' || c == '_') {
				continue;
			}
			if ('0' <= c && c <= '9') {
				continue;
			}
			if ('a' <= c && c <= 'z') {
				continue;
			}
			if ('A' <= c && c <= 'Z') {
				continue;
			}
			return false;
		}
		return true;
	}

	private static Entry match(String nativePath, final Object o1) {
		if (nativePath.startsWith("/")) {
			nativePath = nativePath.substring(1);
		}

		// Lines that could not be parsed are kept as plain strings
		if (!(o1 instanceof Entry)) {
			return null;
		}

		Entry e = (Entry)o1;
		FileNameMatcher matcher = e.matcher;
		// Each entry's single matcher is reused across queries, so it is reset first.
		matcher.reset();

		// Patterns containing '/' are matched against the whole path.
		if (e.pattern.contains("/")) {
			matcher.append(nativePath);
		} else {
			matcher.append(AttributesPathUtils.getLastSegment(nativePath));
		}
		return matcher.isMatch() ? e : null;
	}

	/**
	 * pattern keeps the pattern as written. The matcher gets it without a leading '/', with '/' as the
	 * separator, and source keeps the source line.
	 */
	static class Entry {
		final String pattern;
		final FileNameMatcher matcher;
		final Attribute[] attributes;
		private final String source;

		public Entry(String name, Attribute[] attributes, String source)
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
}
