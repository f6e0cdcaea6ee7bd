package norterex;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a compare: an editor, coloured by the side's palette, in its scroll pane.
 */
public final class DiffView {
	@NotNull
	private final Side side;
	@NotNull
	private final EditorPane editor;
	@NotNull
	private final JScrollPane scrollPane;

	public DiffView(@NotNull Side side, @NotNull EditorContext context) {
		this.side = side;
		editor = new EditorPane(new EditorContentKit(side.createPane()), EditorDefaults.DEFAULT, context);
		editor.initController();
		scrollPane = new JScrollPane(editor);
	}

	@NotNull
	public EditorPane getEditor() {
		return editor;
	}

	@NotNull
	public EditorController getEditorController() {
		return editor.getController();
	}

	@NotNull
	public Document2 getDocument() {
		return editor.getEditorDocument();
	}

	/**
	 * The side, which tells the marks of its blocks apart.
	 */
	@NotNull
	public Side getLineFilter() {
		return side;
	}

	/**
	 * The line holding the caret, or null.
	 */
	@Nullable
	public Item getCurrentLine() {
		return getDocument().getLines().lineAt(editor.getCaretPosition());
	}

	@NotNull
	public JComponent getScrollComponent() {
		return scrollPane;
	}

	/**
	 * The visible part of the editor, in editor coordinates.
	 */
	@NotNull
	public Rectangle getViewRect() {
		return scrollPane.getViewport().getViewRect();
	}

	public int getHeight() {
		return scrollPane.getViewport().getHeight();
	}

	/**
	 * The listener hears when the visible part of the editor moves or changes size.
	 */
	public void addChangeListener(@NotNull ChangeListener listener) {
		scrollPane.getViewport().addChangeListener(listener);
	}
}
