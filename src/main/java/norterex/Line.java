package norterex;

import java.util.List;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A line of a Document2: an element of its root, holding the diff block it belongs to, the owner it
 * was written for, its inner-line changes and whether it is part of a conflict group.
 */
public final class Line extends AbstractDocument.LeafElement implements Item {
	private Block block;
	private ResolvedItem resolved;
	private List innerChanges;
	private boolean grouped;
	/**
	 * Set once the line has been placed in its document; a line placed again by undo or redo keeps
	 * what it had.
	 */
	boolean placed;

	Line(@NotNull Document2 document, Element parent, AttributeSet attributes, int start, int end) {
		document.super(parent, attributes, start, end);
	}

	@Nullable
	public Block getBlock() {
		return block;
	}

	/**
	 * Placing the line in a block drops its inner-line changes; a render sets them again for the
	 * lines it pairs.
	 */
	public void setBlock(@Nullable Block block) {
		this.block = block;
		innerChanges = null;
	}

	/**
	 * The text of the line with its terminator; the last line of a document has none.
	 */
	@NotNull
	public String getText() {
		Document document = getDocument();
		int start = getStartOffset();
		int end = Math.min(getEndOffset(), document.getLength());
		try {
			return end > start ? document.getText(start, end - start) : "";
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		}
	}

	/**
	 * The character ranges that differ from the paired line on the other side (old = this line),
	 * or null if the line is not paired.
	 */
	@Nullable
	public List getInnerChanges() {
		return innerChanges;
	}

	public void setMatches(@Nullable List innerChanges) {
		this.innerChanges = innerChanges;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	public int getY() {
		return getParentElement().getElementIndex(getStartOffset());
	}

	@Nullable
	public ResolvedItem getResolved() {
		return resolved;
	}

	void setResolved(@Nullable ResolvedItem resolved) {
		this.resolved = resolved;
	}
}
