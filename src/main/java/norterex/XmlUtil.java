package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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
	public static List<Element> getChildren( @NotNull Element parent, @NotNull String name ) {
		final List<Element> children = new ArrayList<Element>();
		final NodeList nodes = parent.getChildNodes();
		for ( int i = 0; i < nodes.getLength(); i++ ) {
			final Node node = nodes.item( i );
			if ( node instanceof Element && name.equals( ((Element)node).getTagName() ) ) {
				children.add( (Element)node );
			}
		}
		return children;
	}

	/**
	 * The first direct child element with the name, or null.
	 */
	@Nullable
	public static Element getChild( @NotNull Element parent, @NotNull String name ) {
		final List<Element> children = getChildren( parent, name );
		return children.isEmpty() ? null : children.get( 0 );
	}

	@NotNull
	public static Element getRequiredChild( @NotNull Element parent, @NotNull String name ) throws SettingsParseException {
		final Element child = getChild( parent, name );
		if ( child == null ) {
			throw new SettingsParseException( "Element <" + parent.getTagName() + "> has no <" + name + ">." );
		}
		return child;
	}

	@NotNull
	public static String getAttribute( @NotNull Element element, @NotNull String name ) throws SettingsParseException {
		if ( !element.hasAttribute( name ) ) {
			throw new SettingsParseException( "Element <" + element.getTagName() + "> has no attribute '" + name + "'." );
		}
		return element.getAttribute( name );
	}

	/**
	 * The element's text, trimmed.
	 */
	@NotNull
	public static String getText( @NotNull Element element ) {
		return element.getTextContent().trim();
	}
}
