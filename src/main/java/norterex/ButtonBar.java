/*
 * Collects buttons with their placements and lays them out in one row. EXTRA buttons go first at
 * the left, each followed by a gap, then glue pushes the rest to the right edge, grouped in enum
 * order and reversed on macOS. The first default-type button and the first CANCEL button added are
 * remembered for Enter and Escape. build reads the lists each time, so buttons added afterwards
 * need a new build.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The row of buttons at the bottom of a dialog.
 */
public final class ButtonBar {
	/**
	 * Parallel to placements: index i in both lists describes the same button.
	 */
	private final List<JButton> buttons = new ArrayList<JButton>();
	private final List<ButtonPlacement> placements = new ArrayList<ButtonPlacement>();
	private JButton defaultButton;
	private JButton cancelButton;

	/**
	 * Adds a button for the action at the given place and returns it.
	 */
	@NotNull
	public JButton addButton(@NotNull Action action, @NotNull ButtonPlacement placement) {
		JButton button = new JButton(action);
		addButton(button, placement);
		return button;
	}

	public void addButton(@NotNull JButton button, @NotNull ButtonPlacement placement) {
		buttons.add(button);
		placements.add(placement);
		// Only the first matching button is kept; for example, adding PRIMARY then ACCEPT leaves
		// the PRIMARY button as the default.
		if (defaultButton == null && placement.isDefault()) {
			defaultButton = button;
		}
		if (cancelButton == null && placement == ButtonPlacement.CANCEL) {
			cancelButton = button;
		}
	}

	/**
	 * The button that Enter presses, or null.
	 */
	@Nullable
	public JButton getDefaultButton() {
		return defaultButton;
	}

	/**
	 * The button that Escape presses, or null.
	 */
	@Nullable
	public JButton getCancelButton() {
		return cancelButton;
	}

	@NotNull
	public JComponent build() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		for (int i = 0; i < buttons.size(); i++) {
			if (placements.get(i) == ButtonPlacement.EXTRA) {
				panel.add(buttons.get(i));
				panel.add(Box.createHorizontalStrut(DialogSpaces.getCurrent().getHorizontalGap()));
			}
		}
		panel.add(Box.createHorizontalGlue());
		List<JButton> right = new ArrayList<JButton>();
		// With placements as the outer loop, buttons are grouped in enum order but keep insertion
		// order within a placement; for example, adding CANCEL, ACCEPT, PRIMARY yields PRIMARY,
		// ACCEPT, CANCEL.
		for (ButtonPlacement placement : ButtonPlacement.values()) {
			for (int i = 0; i < buttons.size(); i++) {
				if (placement != ButtonPlacement.EXTRA && placements.get(i) == placement) {
					right.add(buttons.get(i));
				}
			}
		}
		if (Platform.isMacOs()) {
			Collections.reverse(right);
		}
		for (int i = 0; i < right.size(); i++) {
			// Gaps go only between buttons, so the last right-hand button sits at the edge.
			if (i > 0) {
				panel.add(Box.createHorizontalStrut(DialogSpaces.getCurrent().getHorizontalGap()));
			}
			panel.add(right.get(i));
		}
		return panel;
	}
}
