package norterex;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

/**
 * Parses an XML document from a stream. Document type declarations are refused, so a document
 * cannot make the parser fetch other resources.
 */
public final class XmlParser {
	private final InputStream in;

	public XmlParser( @NotNull InputStream in ) {
		this.in = in;
	}

	@NotNull
	public XmlDocument parse() throws IOException, SettingsParseException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			factory.setAttribute( XMLConstants.ACCESS_EXTERNAL_DTD, "" );
			return new XmlDocument( factory.newDocumentBuilder().parse( in ) );
		} catch ( SAXException ex ) {
			throw new SettingsParseException( ex );
		} catch ( ParserConfigurationException ex ) {
			throw new UnexpectedStateException( ex );
		}
	}
}
