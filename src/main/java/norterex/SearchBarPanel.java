/*
 * Frame panel for a search bar whose selected look follows focus. create builds a FocusGroup from
 * the name and both sets, registers that group and the panel with the FocusTracker, and takes the
 * initial selection from the tracker's current name. After that, each focus change selects the
 * panel only when the reported group is the one it was created with.
 */
package norterex;

import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Search bar panel.
 */
public final class SearchBarPanel extends SimpleInternalFrame implements FocusGroupListener {
	private final FocusGroup state;
	private final FocusTracker listener;

	public static SearchBarPanel create(@NotNull final String name, @NotNull final String mnemonics, final JComponent closeButton,
			@NotNull final JComponent customButton, @NotNull final Set target, @NotNull final Set roots,
			final LayoutModel layoutHints, @NotNull final FocusTracker listener) {
		FocusGroup state = new FocusGroup(name, target, roots);
		SearchBarPanel panel = new SearchBarPanel(mnemonics, closeButton, customButton, layoutHints, state, listener);
		listener.register(state);
		listener.addListener(panel);
		panel.setSelected(name.equals(listener.getCurrentName()));
		return panel;
	}

	private SearchBarPanel(@NotNull final String mnemonics, final JComponent closeButton,
			@NotNull final JComponent customButton, final LayoutModel layoutHints, @NotNull final FocusGroup state,
			@NotNull final FocusTracker listener) {
		super(mnemonics, closeButton, customButton, layoutHints);

		this.state = state;
		this.listener = listener;
	}

	@Override
	public void onFocusChanged(final FocusGroup state) {
		// Compared by identity, so a different FocusGroup with the same name does not select this
		// panel.
		setSelected(state == this.state);
	}
}
