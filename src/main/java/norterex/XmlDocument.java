package norterex;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A parsed XML document.
 */
public final class XmlDocument {
	private final Document document;

	XmlDocument( @NotNull Document document ) {
		this.document = document;
	}

	@NotNull
	public Element getRoot() {
		return document.getDocumentElement();
	}
}
