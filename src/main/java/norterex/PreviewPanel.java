/*
 * Holds one center child in a BorderLayout panel and swaps it between a centered message label and
 * the panel of an Environment built once in the constructor. PreviewView drives it through
 * showMessage and showDiff, and refresh asks the owner to reload its current object.
 */
package norterex;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows the diff of the previewed object side by side, or a message while there is none.
 */
public final class PreviewPanel {
	private final JPanel panel = new JPanel(new BorderLayout());
	private final JLabel message = new JLabel("", SwingConstants.CENTER);
	private final Environment environment;
	private final PreviewView owner;

	PreviewPanel(PreviewView owner, DefaultViewer viewer, ItemModel model, TaskExecutor executor) {
		this.owner = owner;
		this.environment = new Environment(new TooltipLabel(""), new TooltipLabel(""), viewer, model.getSource(),
				model.getOptions(), false, false, true, true, executor);
		// Starts with an empty message so the panel has content before any selection.
		showMessage("");
	}

	public JComponent getComponent() {
		return panel;
	}

	public JComponent getFocusComponent() {
		return environment.getLeftPane();
	}

	/**
	 * Loads the previewed object again.
	 */
	public void refresh() {
		owner.reload(owner.getCurrentObject());
	}

	void showMessage(String text) {
		message.setText(text);
		// Clearing first keeps exactly one child; revalidate and repaint update a panel that is
		// already on screen.
		panel.removeAll();
		panel.add(message, BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
	}

	void showDiff(DiffModel model, DiffOptions options) {
		environment.setDiffOptions(options);
		environment.setDiff(model);
		panel.removeAll();
		panel.add(environment.getPanel(), BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
	}
}
