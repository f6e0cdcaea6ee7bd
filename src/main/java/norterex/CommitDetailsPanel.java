package norterex;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.Nullable;

/**
 * The message panel of the log window: the full message of the commit selected in the commit
 * table, read-only.
 */
final class CommitDetailsPanel {
    private final JTextArea textArea;
    private final JScrollPane panel;

    /**
     * The commit currently shown; null means the panel is blank.
     */
    private RefLabelIcon commit;

    public CommitDetailsPanel() {
        textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        panel = new JScrollPane(textArea);
        // commit is already null, so force is needed to clear the text area.
        setCommit(null, true);
    }

    public JComponent getPanel() {
        return panel;
    }

    public JComponent getTextArea() {
        return textArea;
    }

    /**
     * Shows the message of the given commit, or nothing for null or an entry without a commit.
     * Must be called on the EDT. Without force, the same instance again does nothing.
     */
    public void setCommit(@Nullable RefLabelIcon commit, boolean force) {
        EdtGuard.assertEdt();

        if (commit == this.commit && !force) return;

        this.commit = commit;

        final CommitInfo info = commit != null ? commit.getRef() : null;
        textArea.setText(info != null ? info.getMessage() : null);
        textArea.setCaretPosition(0);
    }
}
