package norterex;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;

/**
 * A text editor pane in its scroll pane.
 */
public final class EditorModel {
	@NotNull
	private final EditorPane pane;
	@NotNull
	private final JScrollPane component;

	public EditorModel(@NotNull EditorTheme theme, @NotNull EditorContentKit kit, boolean editable, @NotNull EditorContext context) {
		pane = new EditorPane(kit, theme, context);
		pane.setEditable(editable);
		component = new JScrollPane(pane);
	}

	@NotNull
	public EditorPane getPane() {
		return pane;
	}

	@NotNull
	public JComponent getComponent() {
		return component;
	}

	/**
	 * Shows the document; must run on the event thread.
	 */
	public void setDocument(@NotNull Document2 document) {
		pane.setDocument(document);
	}
}
