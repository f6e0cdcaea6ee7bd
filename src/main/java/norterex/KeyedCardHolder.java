/*
 * Wraps a CardPanel and maps keys to its cards through a BiMap, so callers can show a card by key.
 * A blank placeholder is added first and is therefore the visible card at the start; a null key
 * selects it again.
 */
package norterex;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Keyed card holder, allows to show selected card component by key.
 */
public class KeyedCardHolder {
	private final BiMap components = new BiMap();

	private final CardPanel cardPanel = new CardPanel();
	private final JComponent placeholder = new JPanel();

	public KeyedCardHolder() {
		cardPanel.add(placeholder);
	}

	public JComponent getPanel() {
		return cardPanel;
	}

	public void addCard(Component component, final Object componentId) {
		cardPanel.add(component);
		if (componentId != null) {
			// Each non-null key may map to only one card; a card added with a null key can't be
			// shown by key.
			Assert.isTrue(components.get(componentId) == null);
			components.put(componentId, component);
		}
	}

	public void showCard(final Object componentId) {
		if (componentId == null) {
			cardPanel.select(placeholder);
			return;
		}
		cardPanel.select((Component) components.get(componentId));
	}

	public boolean isShown(Object componentId) {
		return components.get(componentId) == cardPanel.getSelectedComponent();
	}
}
