package norterex;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NotNull;

/**
 * The commit message panel of a project window. What is typed is kept as the pending commit
 * message of the current project; the text is reloaded when the selection, the project or the
 * pending message changes.
 */
public final class CommitMessageComponent {
	private final CommitMessageHistory history;
	private final JTextArea textArea = new JTextArea(5, 40);
	private final DockablePanelModel panel;
	private boolean updating;

	public CommitMessageComponent(@NotNull CommitMessageHistory history, @NotNull TreeSelectionModel selection) {
		this.history = history;
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				store();
			}

			public void removeUpdate(DocumentEvent e) {
				store();
			}

			public void changedUpdate(DocumentEvent e) {
				store();
			}
		});
		// Operations such as commit, undo or cherry-pick change the pending message off the EDT.
		history.addListener(new Runnable() {
			public void run() {
				EdtGuard.invokeLater(new Runnable() {
					public void run() {
						update();
					}
				});
			}
		});
		selection.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				update();
			}
		});
		JComponent scrollPane = new JScrollPane(textArea);
		panel = new DockablePanelModel(CommonTexts.localize("Commit Message"), scrollPane, new FocusGroup("commitMessage", textArea), null);
	}

	@NotNull
	public DockablePanelModel getPanel() {
		return panel;
	}

	/**
	 * Shows the pending message of the current project.
	 */
	public void update() {
		String message = history.getCurrent();
		String text = message != null ? message : "";
		if (text.equals(textArea.getText())) {
			return;
		}
		updating = true;
		try {
			textArea.setText(text);
		}
		finally {
			updating = false;
		}
	}

	private void store() {
		if (updating) {
			return;
		}
		String text = textArea.getText();
		history.setCurrent(text.length() > 0 ? text : null);
	}
}
