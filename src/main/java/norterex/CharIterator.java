package norterex;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

import org.jetbrains.annotations.NotNull;

/**
 * Iterates over the characters of a document from a start offset to its end.
 */
public final class CharIterator {
	private final Segment text;
	private int pos;

	@NotNull
	public static CharIterator of(@NotNull Document doc, int offset) {
		Segment segment = new Segment();
		try {
			doc.getText(offset, doc.getLength() - offset, segment);
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		}
		return new CharIterator(segment);
	}

	private CharIterator(Segment text) {
		this.text = text;
	}

	public boolean hasNext() {
		return pos < text.count;
	}

	/**
	 * Returns the current character and moves past it.
	 */
	public char next() {
		return text.array[text.offset + pos++];
	}
}
