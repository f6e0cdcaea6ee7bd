package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An {@link XmlElement} read from a DOM element.
 */
public final class XmlNode implements XmlElement {
	private final Element element;

	XmlNode( @NotNull Element element ) {
		this.element = element;
	}

	@NotNull
	public String getName() {
		return element.getTagName();
	}

	@NotNull
	public String getText() {
		return element.getTextContent().trim();
	}

	@Nullable
	public String getAttribute( @NotNull String name ) {
		return element.hasAttribute( name ) ? element.getAttribute( name ) : null;
	}

	@Nullable
	public XmlElement getChild( @NotNull String name ) {
		for ( final XmlElement child : getChildNodes() ) {
			if ( name.equals( child.getName() ) ) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The text of the first direct child element with the name, or null if there is none.
	 */
	@Nullable
	public String getChildText( @NotNull String name ) {
		final XmlElement child = getChild( name );
		return child != null ? child.getText() : null;
	}

	@NotNull
	public Iterator<XmlElement> getChildren() {
		return getChildNodes().iterator();
	}

	/**
	 * The direct child elements, in document order.
	 */
	@NotNull
	public List<XmlElement> getChildNodes() {
		final List<XmlElement> children = new ArrayList<XmlElement>();
		final NodeList nodes = element.getChildNodes();
		for ( int i = 0; i < nodes.getLength(); i++ ) {
			final Node node = nodes.item( i );
			if ( node instanceof Element ) {
				children.add( new XmlNode( (Element)node ) );
			}
		}
		return children;
	}
}
