package org.eclipse.jgit.attributes;

/**
 * One attribute of a .gitattributes line: a name and its value. A null value leaves the
 * attribute unspecified ("!name").
 */
public final class Attribute {
	private final String name;
	private final AttributeValue value;

	public Attribute(String name, AttributeValue value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the value, or null when unspecified.
	 */
	public AttributeValue getValue() {
		return value;
	}

	/**
	 * The token as written in a .gitattributes line.
	 */
	@Override
	public String toString() {
		if (value == null)
			return "!" + name;
		if (value == AttributeValue.SET)
			return name;
		if (value == AttributeValue.UNSET)
			return "-" + name;
		return name + "=" + value.getValue();
	}
}
