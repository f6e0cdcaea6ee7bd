package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element of a parsed XML document.
 */
public interface XmlElement {
	@NotNull
	String getName();

	/**
	 * The element's text, trimmed.
	 */
	@NotNull
	String getText();

	/**
	 * The attribute's value, or null if the element has no attribute of that name.
	 */
	@Nullable
	String getAttribute( @NotNull String name );

	/**
	 * The first direct child element with the name, or null.
	 */
	@Nullable
	XmlElement getChild( @NotNull String name );

	/**
	 * The direct child elements, in document order.
	 */
	@NotNull
	Iterator<XmlElement> getChildren();
}
