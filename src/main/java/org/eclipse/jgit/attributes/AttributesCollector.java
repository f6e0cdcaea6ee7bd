package org.eclipse.jgit.attributes;

/**
 * Receives the attributes that apply to a path, the deciding one for each name first.
 */
public interface AttributesCollector {
	/**
	 * @return true to accept more attributes, or false to stop
	 */
	boolean accept(Attribute attribute);
}
