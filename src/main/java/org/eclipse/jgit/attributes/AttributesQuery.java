package org.eclipse.jgit.attributes;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jgit.util.AttributesPathUtils;

/**
 * A chain of attribute sources, each applied only to targets under its own prefix.
 */
public class AttributesQuery {
	private final String prefix;
	/** Easy to chain lots of these things together. */
	private final AttributesQuery next;
	/** My information, if I have it. */
	private final Attributes data;

	public AttributesQuery(Attributes data, String prefix,
			AttributesQuery next) {
		String nativePrefix = AttributesPathUtils.toNativePrefix(prefix);
		String unixPrefix = AttributesPathUtils.toUnixPath(nativePrefix);

		this.data = data;
		this.prefix = unixPrefix;
		this.next = next;
	}

	/**
	 * Collects the attributes of the target along the chain, starting with an
	 * empty set of rule names.
	 *
	 * @param target the target file to be examined
	 * @param collector callback to add attributes to the result
	 */
	public void collect(String target, AttributesCollector collector) {
		// One set serves the whole chain, so a name already taken by an earlier link is ignored
		// further down.
		collect(target, collector, new HashSet());
	}

	/**
	 * If target starts with prefix, target-prefix is passed to this data.
	 * Then, unless the collector asked to stop, the target is passed down to
	 * the next query. <p> To avoid duplicate setting of rulenames, the set
	 * passed to the next is the one that was initially passed.
	 *
	 * @param target the target file to be examined
	 * @param collector callback to add attributes to the result
	 * @param set a single set to be passed down the chain
	 * @return true to accept more attributes, or false to stop
	 */
	private boolean collect(String target, AttributesCollector collector,
			Set set) {
		/** Make sure we use unix paths. */
		String unixTarget = AttributesPathUtils.toUnixPath(target);

		// Are we related to the file? Skip if we aren't.
		if (unixTarget.startsWith(prefix)) {
			// Our data source is related to the target.
			String relativeTarget = unixTarget.substring(prefix.length());

			// Example: prefix "src/" and target "src/a.c" pass "a.c" to this data. An empty prefix
			// matches every target.
			if (!data.collect(relativeTarget, collector, set))
				return false;
		}

		// Pass the query down the chain.
		if (next != null) {
			// The next link gets the full target, not the relative one, and strips its own prefix.
			if (!next.collect(unixTarget, collector, set))
				return false;
		}
		return true;
	}
}
