/*
 * Static helpers over XmlElement: filter children by name, and fetch a child or attribute that
 * must exist, turning its absence into a SettingsParseException naming the element.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads elements of a parsed XML document.
 */
public final class XmlUtil {
	private XmlUtil() {
	}

	/**
	 * The direct child elements with the name, in document order.
	 */
	@NotNull
	public static List<XmlElement> getChildren( @NotNull XmlElement parent, @NotNull String name ) {
		final List<XmlElement> children = new ArrayList<XmlElement>();
		// Walks every direct child once; no match gives an empty list, not null.
		for ( final Iterator<XmlElement> it = parent.getChildren(); it.hasNext(); ) {
			final XmlElement child = it.next();
			if ( name.equals( child.getName() ) ) {
				children.add( child );
			}
		}
		return children;
	}

	@NotNull
	public static XmlElement getRequiredChild( @NotNull XmlElement parent, @NotNull String name ) throws SettingsParseException {
		final XmlElement child = parent.getChild( name );
		if ( child == null ) {
			// E.g. a <repo> without <url> gives "Element <repo> has no <url>."
			throw new SettingsParseException( "Element <" + parent.getName() + "> has no <" + name + ">." );
		}
		return child;
	}

	@NotNull
	public static String getAttribute( @NotNull XmlElement element, @NotNull String name ) throws SettingsParseException {
		final String value = element.getAttribute( name );
		// Only an absent attribute fails; one present with an empty value is returned as it is.
		if ( value == null ) {
			throw new SettingsParseException( "Element <" + element.getName() + "> has no attribute '" + name + "'." );
		}
		return value;
	}
}
