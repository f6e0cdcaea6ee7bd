package norterex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Connects text components to message listeners.
 */
public final class ListenerBinder {
	private ListenerBinder() {
	}

	/**
	 * After every edit, the listener receives the component's whole text.
	 */
	public static void bind(@NotNull final JTextComponent component, @NotNull final MessageListener listener) {
		component.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				listener.onMessage(component.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				listener.onMessage(component.getText());
			}

			public void changedUpdate(DocumentEvent e) {
				listener.onMessage(component.getText());
			}
		});
	}
}
