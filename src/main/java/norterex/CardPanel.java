/*
 * Shows one child at a time: SingleVisibleLayout keeps at most one child visible, and the selected
 * child is the first visible one in component order. select hides the current child, shows the new
 * one, lays the panel out again and then tells the optional listener.
 */
package norterex;

import java.awt.Component;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Card panel.
 */
public final class CardPanel extends JPanel {
	private CardSelectionListener listener;

	public CardPanel() {
		setLayout(new SingleVisibleLayout());
		setFocusable(false);
	}

	public Component getSelectedComponent() {
		final int visibleIndex = findVisibleIndex();
		if (visibleIndex == -1) {
			return null;
		}
		return getComponent(visibleIndex);
	}

	public void setListener(CardSelectionListener listener) {
		this.listener = listener;
	}

	public void select(@NotNull final Component newComponent) {
		Assert.isTrue(newComponent.getParent() == this);

		final Component current = getSelectedComponent();
		// Selecting the child that is already shown returns early, so the listener hears only real
		// changes.
		if (current == newComponent) {
			return;
		}
		if (current != null) {
			current.setVisible(false);
		}
		newComponent.setVisible(true);
		revalidate();
		repaint();
		if (listener != null) {
			listener.onSelected(newComponent);
		}
	}

	private int findVisibleIndex() {
		for (int i = 0, n = getComponentCount(); i < n; ++i) {
			if (getComponent(i).isVisible()) {
				return i;
			}
		}
		return -1;
	}
}
