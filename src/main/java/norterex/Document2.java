package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text document whose content is its line list: every line of the text is a Line element of the
 * root, and the list follows the root through edits, undo and redo. Clearing the list clears the
 * text. A line made by an edit takes over the block and owner of the line it was made from; when
 * an edit joins lines, the filter decides the owner of the joined line.
 */
public final class Document2 extends PlainDocument {
	@Nullable
	private final Filter filter;
	@NotNull
	private final LineBuffer buffer;
	@NotNull
	private final ChangeTracker tracker;
	@NotNull
	private final LineList lines;
	private PropertyChangeListener listener;
	private boolean writable = true;
	private boolean accepting = true;
	private boolean locked;
	private boolean loading;

	/**
	 * An empty document without filter.
	 */
	@NotNull
	public static Document2 create() {
		return new Document2(null, new ArrayLineBuffer(), new ChangeTracker());
	}

	public Document2(@Nullable Filter filter, @NotNull LineBuffer buffer, @NotNull ChangeTracker tracker) {
		// The root is built by the super constructor and fills the buffer, so it must be set first.
		this.filter = filter;
		this.buffer = buffer;
		this.tracker = tracker;
		super();
		lines = new LineList(new Lines());
		setDocumentProperties(new Properties(getDocumentProperties()));
	}

	@NotNull
	public LineList getLines() {
		return lines;
	}

	/**
	 * Appends the text as a new line that belongs to the block; the empty last line goes with it.
	 */
	public void add(@NotNull String text, @NotNull Block block) {
		append(text + LineEnding.NEWLINE.getText()).setBlock(block);
		lastLine().setBlock(block);
	}

	/**
	 * Appends the text as a new line written for the owner, which is handed the line.
	 */
	public void write(@NotNull String text, @NotNull ResolvedItem owner) {
		Line line = append(text + LineEnding.NEWLINE.getText());
		line.setResolved(owner);
		owner.add(line);
		Line last = lastLine();
		last.setResolved(owner);
		last.setBlock(line.getBlock());
	}

	public void appendLine(@NotNull String text, @NotNull LineEnding ending) {
		append(text + ending.getText());
	}

	/**
	 * Called when an editor shows the document: from then on its writability is fixed, and
	 * setWritable only switches whether edits are accepted.
	 */
	public void lock() {
		locked = true;
	}

	/**
	 * Whether the text may be edited.
	 */
	public boolean isWritable() {
		return writable;
	}

	public void setWritable(boolean writable) {
		if (!locked) {
			this.writable = writable;
		}
		accepting = writable && this.writable;
	}

	public void setDirty(boolean dirty) {
		DocumentProperties.setDirty(dirty, this);
	}

	/**
	 * The one listener told about property changes; null for none.
	 */
	public void setListener(@Nullable PropertyChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (accepting) {
			super.insertString(offset, text, attributes);
		}
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		if (accepting) {
			super.remove(offset, length);
		}
	}

	@Override
	protected Element createBranchElement(Element parent, AttributeSet attributes) {
		return new Root(parent, attributes);
	}

	@Override
	protected Element createLeafElement(Element parent, AttributeSet attributes, int start, int end) {
		return new Line(this, parent, attributes, start, end);
	}

	@Override
	protected void fireInsertUpdate(DocumentEvent e) {
		tracker.changed();
		super.fireInsertUpdate(e);
	}

	@Override
	protected void fireRemoveUpdate(DocumentEvent e) {
		tracker.changed();
		super.fireRemoveUpdate(e);
	}

	/**
	 * Loading text is not an edit to undo. Edits are also recorded into the history of the line
	 * list, if it has one.
	 */
	@Override
	protected void fireUndoableEditUpdate(UndoableEditEvent e) {
		if (loading) {
			return;
		}
		UndoHistory history = lines.getUndoHistory();
		if (history != null) {
			history.addEdit(e.getEdit());
		}
		super.fireUndoableEditUpdate(e);
	}

	private Line append(String text) {
		load(getLength(), 0, text);
		Element root = getDefaultRootElement();
		return (Line) root.getElement(root.getElementCount() - 2);
	}

	private Line lastLine() {
		Element root = getDefaultRootElement();
		return (Line) root.getElement(root.getElementCount() - 1);
	}

	/**
	 * Replaces text whether or not edits are accepted, without an undoable edit.
	 */
	private void load(int offset, int length, String text) {
		boolean wasLoading = loading;
		loading = true;
		try {
			if (length > 0) {
				super.remove(offset, length);
			}
			if (text.length() > 0) {
				super.insertString(offset, text, null);
			}
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		} finally {
			loading = wasLoading;
		}
	}

	private int startOf(int index) {
		Element root = getDefaultRootElement();
		return index < root.getElementCount() ? root.getElement(index).getStartOffset() : getLength();
	}

	/**
	 * The root element; every change of its lines is copied into the line buffer.
	 */
	private final class Root extends BranchElement {
		Root(Element parent, AttributeSet attributes) {
			super(parent, attributes);
		}

		@Override
		public void replace(int offset, int length, Element[] elements) {
			Line[] replaced = new Line[length];
			int[] starts = new int[length];
			for (int i = 0; i < length; i++) {
				replaced[i] = (Line) getElement(offset + i);
				starts[i] = replaced[i].getStartOffset();
			}
			super.replace(offset, length, elements);
			for (int i = 0; i < length; i++) {
				buffer.remove(offset);
			}
			for (int i = 0; i < elements.length; i++) {
				buffer.add(offset + i, elements[i]);
			}
			if (length == 0) {
				return;
			}
			ResolvedItem joinedOwner = filter != null && length > 1 && elements.length == 1 ? filter.joinLines(replaced[0], replaced[length - 1]) : null;
			for (Element element : elements) {
				Line line = (Line) element;
				if (line.placed) {
					continue;
				}
				line.placed = true;
				// A new line continues the replaced line that started where it starts, else the first.
				Line from = replaced[0];
				for (int i = 0; i < length; i++) {
					if (starts[i] == line.getStartOffset()) {
						from = replaced[i];
						break;
					}
				}
				line.setBlock(from.getBlock());
				line.setResolved(joinedOwner != null ? joinedOwner : from.getResolved());
			}
		}
	}

	/**
	 * The document's properties; each change is told to the listener.
	 */
	private final class Properties extends Hashtable<Object, Object> {
		Properties(Dictionary<Object, Object> initial) {
			for (Enumeration<Object> keys = initial.keys(); keys.hasMoreElements(); ) {
				Object key = keys.nextElement();
				super.put(key, initial.get(key));
			}
		}

		@Override
		public synchronized Object put(Object key, Object value) {
			Object old = super.put(key, value);
			changed(key, old, value);
			return old;
		}

		@Override
		public synchronized Object remove(Object key) {
			Object old = super.remove(key);
			changed(key, old, null);
			return old;
		}

		private void changed(Object key, Object old, Object value) {
			if (listener != null && key instanceof String) {
				listener.propertyChange(new PropertyChangeEvent(Document2.this, (String) key, old, value));
			}
		}
	}

	/**
	 * The line list's view of the buffer: changing the list changes the text.
	 */
	private final class Lines implements LineBuffer {
		public int size() {
			return buffer.size();
		}

		public Object get(int index) {
			return buffer.get(index);
		}

		/**
		 * Inserts the text of a line (or the string) as the line at the index.
		 */
		public void add(int index, Object line) {
			String text = line instanceof Line ? ((Line) line).getText() : String.valueOf(line);
			load(startOf(index), 0, text.endsWith("\n") ? text : text + LineEnding.NEWLINE.getText());
		}

		public Object remove(int index) {
			Object line = buffer.get(index);
			load(startOf(index), startOf(index + 1) - startOf(index), "");
			return line;
		}

		public void clear() {
			load(0, getLength(), "");
		}
	}
}
