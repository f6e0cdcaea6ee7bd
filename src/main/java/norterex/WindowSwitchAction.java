package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Menu entry that switches to one frame, shown radio-style and selected for the frame that owns
 * the menu. Sub frames get two leading spaces so they appear under their view.
 */
final class WindowSwitchAction extends BaseAction {
	private final ManagedFrame frame;

	WindowSwitchAction(@NotNull ManagedFrame frame, boolean current, boolean sub) {
		this.frame = frame;
		// The title is read once here, so a later title change shows only after the menu is
		// rebuilt.
		String title = frame.getTitle();
		setName(sub ? "  " + title : title);
		setShortDescription("Switch to the window with the title '" + title + "'.");
		setSelectable(true);
		setRadioStyle(true);
		setSelected(current);
	}

	@Override
	public void doAction() {
		// A frame that is no longer visible is not raised; the manager is notified of the change
		// instead.
		if (!frame.isVisible()) {
			System.err.println("Frame is not visible any more: " + frame);
			frame.getContext().notifyChanged();
			return;
		}
		UiUtils.restoreAndFront(frame);
	}
}
