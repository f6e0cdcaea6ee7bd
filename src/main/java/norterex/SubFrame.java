/*
 * A secondary window that belongs to a FrameGroup and shows a BasePanel. The constructor takes the
 * FrameManager from the group's main view and makes itself the panel's frame. Content, header and
 * menu bar come from the panel. onShow opens the panel and adds the frame to the group, unregister
 * removes it again, and onDispose hands disposal to the panel. close refuses to run twice at once,
 * asks the panel, then hides and disposes the window.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

public abstract class SubFrame extends ManagedFrame implements FrameHolder {
	private static final AppLogger LOG = LoggerFactory.getLogger("q.frameManager.subFrame");

	private final FrameGroup frameGroup;
	private final BasePanel content;
	private boolean closing;

	protected SubFrame(@NotNull BasePanel content, @NotNull FrameGroup frameGroup) {
		super(frameGroup.getMainView().getContext());
		this.content = content;

		this.content.setFrame(this);
		this.frameGroup = frameGroup;
	}

	@NotNull
	@Override
	@SuppressWarnings({"unchecked"})
	protected JComponent createContent() {
		JComponent component = content.getContentComponent();

		// On macOS the content component is made opaque before use.
		if (Platform.isMacOs()) {
			component.setOpaque(true);
		}

		return component;
	}

	@NotNull
	@Override
	@SuppressWarnings({"unchecked"})
	protected JMenuBar createMenuBar() {
		return content.getMenuBar();
	}

	@Override
	@SuppressWarnings({"unchecked"})
	protected JComponent createHeader() {
		JComponent component = content.getHeader();
		ToolBarBuilder.applyMacStyle(this, component);
		return component;
	}

	@Override
	public ManagedFrame getFrame() {
		return this;
	}

	@Override
	public void refresh() {
		// refresh, buildUiPublic and disposeFrame call the inherited implementations and skip this
		// class's overrides: refresh neither opens the panel nor joins the group, and
		// buildUiPublic runs ManagedFrame's layout while buildUi only calls content.buildContent.
		super.onShow();
	}

	@Override
	public void buildUiPublic() {
		super.buildUi();
	}

	@Override
	public void disposeFrame() {
		super.onDispose();
	}

	@Override
	protected void buildUi() {
		content.buildContent();
	}

	@Override
	protected void onShow() {
		content.onOpen();
		frameGroup.addSubFrame(this);
	}

	@Override
	protected void verifyClosable() throws CloseVetoException {
		// Closing through the window passes canExit false; a refusal becomes a CloseVetoException.
		if (!close(false))
			throw new CloseVetoException();
	}

	@Override
	protected void unregister() {
		super.unregister();
		// removeSubFrame throws if the frame was never added, for example when onShow never ran.
		frameGroup.removeSubFrame(this);
	}

	@Override
	protected void onDispose() {
		content.onDispose();
	}

	@Override
	public String toString() {
		return "title: " + getTitle() + "; " + DebugSupport.nameOf(content);
	}

	public boolean close(boolean canExit) {
		EdtGuard.checkEdt();
		LOG.info("Trying to close subframe " + DebugSupport.nameOf(this));

		// The flag is only set while content.canClose runs, so a second close during that call
		// brings the window forward and reports a refusal instead of asking again.
		if (closing) {
			LOG.info("Already trying to close subframe " + DebugSupport.nameOf(this));
			toFront();
			return false;
		}

		closing = true;

		try {
			if (!content.canClose(canExit)) {
				LOG.info("Content rejected closing subframe " + DebugSupport.nameOf(this));
				return false;
			}
		}
		finally {
			// Reset whether the panel agrees, refuses or throws, so a later close can ask again.
			closing = false;
		}

		// The frame is hidden before dispose, and true is returned only on this path.
		setVisible(false);
		dispose();
		LOG.info("Close subframe is initiated " + DebugSupport.nameOf(this));
		return true;
	}
}
