/*
 * Base class for the application's top-level windows, each tied to one FrameManager. The
 * constructor adds a ManagedFrameListener so that opening, closing and activating the window
 * notify the manager, and it sets the application icon. buildUi lays out the subclass's header and
 * content and sets its menu bar. A FrameState passed to restoreState before the window is
 * displayable is applied at once and then again in addNotify with computed bounds. The windowMenu
 * field is set by WindowMenuBuilder, rebuilt through updateWindowMenu and cleared on dispose.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A managed frame is a top-level window controlled by a
 * {@link FrameManager}. Supported are (outer) {@link ViewFrame}s
 * and inner {@link SubFrame}s
 */
public abstract class ManagedFrame extends JobContext {
	private final FrameManager context;
	private FrameState savedState;

	protected abstract JComponent createContent();

	protected abstract JMenuBar createMenuBar();

	protected abstract JComponent createHeader();

	/**
	 * Assigned once by WindowMenuBuilder.addSection; it stays null when the menu bar has no window
	 * section, which is why updateWindowMenu and onDispose check it.
	 */
	WindowMenu windowMenu;
	/**
	 * Becomes true in addNotify; from then on restoreState fails its assertion.
	 */
	private boolean shown;

	protected ManagedFrame(@NotNull FrameManager context) {
		this.context = context;

		addWindowListener(new ManagedFrameListener(this));
		setIconImage(Dialogs.getAppIcon());
	}

	@Override
	public final synchronized void setIconImage(Image image) {
		super.setIconImage(image);
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// a state restored before showing is applied with the computed bounds now
		if (savedState != null) {
			// The peer now exists, so the saved state is applied a second time, now with bounds
			// computed from the default size.
			Rectangle bounds = computeBounds(getDefaultSize(), this);
			applyState(savedState, bounds);
		}

		shown = true;
		applySize(getPreferredSize());
	}

	@Override
	public void setTitle(String title) {
		// Every title change notifies the manager, so anything that shows frame titles can react.
		super.setTitle(title);
		context.notifyChanged();
	}

	/**
	 * Marks the window as showing unsaved changes, where the platform shows that.
	 */
	public void setDirty(boolean dirty) {
		getRootPane().putClientProperty("Window.documentModified", Boolean.valueOf(dirty));
	}

	@Override
	protected void buildUi() {
		TableLayoutBuilder tableLayoutBuilder = new TableLayoutBuilder();
		// The layout must be complete before the builder's container becomes the content pane; the
		// menu bar is set last.
		layout(tableLayoutBuilder);
		setContentPane(tableLayoutBuilder.getContainer());
		setJMenuBar(createMenuBar());
	}

	@Override
	protected void onDispose() {
		// Removes only the items that WindowMenu added after the menu's original items.
		super.onDispose();
		if (windowMenu != null)
			windowMenu.clear();
	}

	protected Dimension getDefaultSize() {
		return getPreferredSize();
	}

	public final void restoreState(FrameState state) {
		// Allowed only before addNotify has run.
		Assert.isTrue(!shown);

		savedState = state;
		// Applied now without bounds and kept in savedState so that addNotify can apply it again
		// with real bounds.
		applyState(state, null);
	}

	public boolean isShown() {
		return shown;
	}

	@NotNull
	public FrameManager getContext() {
		return context;
	}

	protected void layout(@NotNull TableLayoutBuilder builder) {
		JComponent headerComponent = createHeader();
		JComponent contentComponent = createContent();

		builder.addColumnStretchOnResize();

		// The header is optional. When it is present, the content must not be null, because its
		// class is checked; on platforms other than macOS, a plain JPanel without a border as
		// content adds a second column that does not stretch.
		if (headerComponent != null) {
			builder.add(headerComponent, builder.addRow(), 0);

			// plain, borderless panel as content
			if (!Platform.isMacOs() && contentComponent.getClass() == JPanel.class &&
			 contentComponent.getBorder() == null) {
				builder.addColumnNoStretch();
			}
		}

		// Only the content row stretches when the window resizes; the header row keeps its size.
		builder.add(contentComponent, builder.addRowStretchOnResize(), 0);
	}

	public SectionAdder createMenuFactory() {
		return new WindowMenuBuilder(this);
	}

	/**
	 * Does nothing for frames without a window menu.
	 */
	void updateWindowMenu() {
		if (windowMenu == null)
			return;

		windowMenu.rebuild();
	}

	/**
	 * ManagedFrameListener calls this on window open, close and activation.
	 */
	void notifyContextChanged() {
		context.notifyChanged();
	}
}
