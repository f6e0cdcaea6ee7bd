/*
 * Turns settings records into XML and back. write builds a DOM tree: writeEntries and
 * createElement recurse over records and lists, and the tree is serialized with indentation. read
 * parses a stream, names the record after the root tag, and lets readEntries and readValue walk
 * the children by tag. The NULL sentinel keeps a stored null apart from a missing key through the
 * whole round trip.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One stored settings record: its type name and its values by key, in order. A value is a
 * String, a nested Settings record, a List of such values, or NULL. The XML form is
 * {@code <Type><value key="k">text</value><null key="n"/><record key="r" type="T">...</record>
 * <list key="l">...</list></Type>}; list items carry no key.
 */
public final class Settings {

	/**
	 * Stands for a value stored as null, as opposed to a missing key.
	 */
	public static final Object NULL = new Object();

	/**
	 * An integer JVM system property (-Dkey=value), or the default when unset or malformed.
	 */
	public static int getInt(String key, Integer defaultValue) {
		// Integer.getInteger reads the system property and decodes it, so "0x10" is read as 16; an
		// undecodable value yields the default.
		return Integer.getInteger(key, defaultValue).intValue();
	}

	private final String type;
	/**
	 * Insertion order is kept, so write emits entries in put order and read keeps the file's
	 * order; putting an existing key again keeps its old position.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Settings(@NotNull String type) {
		this.type = type;
	}

	@NotNull
	public String getType() {
		return type;
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	/**
	 * The stored value, NULL for a stored null, or null for a missing key.
	 */
	@Nullable
	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		// A null value is stored as NULL, so the map never holds Java null and get returns null
		// only for a missing key.
		values.put(key, value != null ? value : NULL);
	}

	public Map<String, Object> getValues() {
		return Collections.unmodifiableMap(values);
	}

	/**
	 * Reads a settings file as written by write.
	 */
	public static Settings read(InputStream in) throws IOException, SettingsParseException {
		final Document document;
		try {
			// Parse errors become SettingsParseException, while an IOException from the stream
			// passes through unchanged.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		catch (SAXException e) {
			throw new SettingsParseException(e);
		}
		catch (ParserConfigurationException e) {
			throw new UnexpectedStateException(e);
		}
		// The root tag becomes the record's type, and its children are read as that record's keyed
		// entries.
		final Element root = document.getDocumentElement();
		final Settings settings = new Settings(root.getTagName());
		readEntries(root, settings);
		return settings;
	}

	public void write(File file, String encoding) throws IOException {
		final OutputStream out = new FileOutputStream(file);
		try {
			write(out, encoding);
		}
		finally {
			// Closing in finally releases the file even when writing fails, though a partly
			// written file may remain.
			out.close();
		}
	}

	public void write(OutputStream out, String encoding) throws IOException {
		try {
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			final Element root = document.createElement(type);
			document.appendChild(root);
			writeEntries(document, root, this);
			// A transformer made without a stylesheet copies the DOM as it is, so this only
			// serializes the document.
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(out));
		}
		catch (ParserConfigurationException e) {
			throw new UnexpectedStateException(e);
		}
		catch (TransformerException e) {
			// Wrapping the transformer failure lets callers handle every write failure as an
			// IOException.
			throw new IOException(e);
		}
	}

	private static void writeEntries(Document document, Element parent, Settings settings) {
		for (Map.Entry<String, Object> entry : settings.values.entrySet()) {
			final Element element = createElement(document, entry.getValue());
			// Only record entries get a key here; list items come straight from createElement,
			// which is why they carry none.
			element.setAttribute("key", entry.getKey());
			parent.appendChild(element);
		}
	}

	private static Element createElement(Document document, Object value) {
		// The check compares references with the sentinel, so only the NULL object itself is
		// written as a null element.
		if (value == NULL) {
			return document.createElement("null");
		}
		if (value instanceof Settings) {
			final Settings record = (Settings)value;
			final Element element = document.createElement("record");
			element.setAttribute("type", record.type);
			writeEntries(document, element, record);
			return element;
		}
		if (value instanceof List) {
			final Element element = document.createElement("list");
			for (Object item : (List)value) {
				element.appendChild(createElement(document, item));
			}
			return element;
		}
		final Element element = document.createElement("value");
		// Any value that is not NULL, a record or a list is cast to String, so it must be a
		// String.
		element.setTextContent((String)value);
		return element;
	}

	private static void readEntries(Element parent, Settings settings) throws SettingsParseException {
		for (Element element : childElements(parent)) {
			// A list's items never reach this check, because readValue reads them directly.
			if (!element.hasAttribute("key")) {
				throw new SettingsParseException("Element '" + element.getTagName() + "' without key");
			}
			settings.put(element.getAttribute("key"), readValue(element));
		}
	}

	private static Object readValue(Element element) throws SettingsParseException {
		final String tag = element.getTagName();
		if (tag.equals("null")) {
			return NULL;
		}
		if (tag.equals("value")) {
			return element.getTextContent();
		}
		if (tag.equals("record")) {
			// A nested record is read recursively, under the same key rule as the root.
			final Settings record = new Settings(element.getAttribute("type"));
			readEntries(element, record);
			return record;
		}
		if (tag.equals("list")) {
			final List<Object> list = new ArrayList<Object>();
			for (Element item : childElements(element)) {
				list.add(readValue(item));
			}
			return list;
		}
		// Tag names are compared case-sensitively, so "Value" is rejected here.
		throw new SettingsParseException("Unknown element '" + tag + "'");
	}

	private static List<Element> childElements(Element parent) {
		final List<Element> result = new ArrayList<Element>();
		final NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			// Whitespace text nodes from indentation are skipped, so indented output reads back to
			// the same entries.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				result.add((Element)node);
			}
		}
		return result;
	}
}
