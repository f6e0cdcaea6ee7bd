/*
 * Wraps a parsed DOM document and hands out its root element as an XmlElement.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;

/**
 * A parsed XML document.
 */
public final class XmlDocument {
	private final Document document;

	XmlDocument( @NotNull Document document ) {
		this.document = document;
	}

	@NotNull
	public XmlElement getRoot() {
		// Each call builds a new wrapper.
		return new XmlNode( document.getDocumentElement() );
	}
}
