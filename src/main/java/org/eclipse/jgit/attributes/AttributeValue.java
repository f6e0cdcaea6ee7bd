package org.eclipse.jgit.attributes;

/**
 * The value of one attribute. {@link #SET} stands for a set attribute ("text"), {@link #UNSET} for an
 * unset one ("-text"); any other value is a string ("eol=lf"). The two constants are compared by
 * identity.
 */
public final class AttributeValue {
	/** Set, as in "name". */
	public static final AttributeValue SET = new AttributeValue("set");

	/** Unset, as in "-name". */
	public static final AttributeValue UNSET = new AttributeValue("unset");

	private final String value;

	private AttributeValue(String value) {
		this.value = value;
	}

	/**
	 * Returns a string value, as in "name=value".
	 */
	public static AttributeValue valueOf(String value) {
		return new AttributeValue(value);
	}

	/**
	 * Returns the value text.
	 */
	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AttributeValue) || this == SET || this == UNSET || o == SET || o == UNSET)
			return false;
		return value.equals(((AttributeValue) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
