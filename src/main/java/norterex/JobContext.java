package norterex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the application's frames: the UI is built on first show, closing asks the frame first,
 * and every frame has a close action bound under WINDOW_MENU_ID.
 */
public abstract class JobContext extends JFrame {
	/**
	 * Id of the close-window action.
	 */
	public static final ActionId WINDOW_MENU_ID = ActionId.of("window-close");

	public static final KeyStroke closeKey = KeyStroke.getKeyStroke(KeyEvent.VK_W, ShortcutModifiers.primaryMask);

	/**
	 * Adds the close-window action to the definitions.
	 */
	public static void register(@NotNull ActionMap actionMap) {
		actionMap.add(WINDOW_MENU_ID, "Close Window", "Close this window.").setAccelerator(closeKey);
	}

	/**
	 * Bounds of the given size, centered on the screen the window is on.
	 */
	@NotNull
	protected static Rectangle computeBounds(@NotNull Dimension size, @NotNull Window window) {
		GraphicsConfiguration configuration = window.getGraphicsConfiguration();
		Rectangle screen = configuration != null ? configuration.getBounds() : new Rectangle(window.getToolkit().getScreenSize());
		int width = Math.min(size.width, screen.width);
		int height = Math.min(size.height, screen.height);
		return new Rectangle(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2, width, height);
	}

	private final BaseAction closeAction = new CloseAction(this);
	private boolean built;
	private boolean disposed;
	private boolean boundsApplied;
	private FrameState state;

	protected JobContext() {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				requestClose();
			}
		});
	}

	/**
	 * Builds the content; runs once, before the frame is first shown.
	 */
	protected abstract void buildUi();

	/**
	 * Throws when the frame refuses to close; otherwise the frame has closed itself.
	 */
	protected abstract void verifyClosable() throws CloseVetoException;

	/**
	 * Runs each time the frame is made visible.
	 */
	protected void onShow() {
	}

	/**
	 * Runs once, when the frame is disposed.
	 */
	protected void onDispose() {
	}

	/**
	 * Runs after onDispose, to take the frame out of the places it was registered with.
	 */
	protected void unregister() {
	}

	/**
	 * Whether the frame agrees to close; quitting is true when the application exits. Frames
	 * that hold unsaved state ask here.
	 */
	public boolean canClose(boolean quitting) {
		return true;
	}

	/**
	 * The action that asks the frame to close.
	 */
	@NotNull
	public BaseAction getActionHandler() {
		return closeAction;
	}

	/**
	 * Asks the frame to close, as the window's close button does. Returns false if it refused.
	 */
	public boolean requestClose() {
		try {
			verifyClosable();
			return true;
		}
		catch (CloseVetoException e) {
			return false;
		}
	}

	/**
	 * Builds the content now rather than when the frame is first shown.
	 */
	protected final void initComponents() {
		if (!built) {
			built = true;
			buildUi();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			initComponents();
		}
		super.setVisible(visible);
		if (visible) {
			onShow();
		}
	}

	@Override
	public void dispose() {
		if (!disposed) {
			disposed = true;
			if (state != null) {
				boolean maximized = (getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
				if (!maximized) {
					state.setBounds(getBounds());
				}
				state.setMaximized(maximized);
			}
			onDispose();
			unregister();
		}
		super.dispose();
	}

	/**
	 * Applies the saved bounds, or defaultBounds when the state has none, and the maximized flag.
	 * The frame writes its bounds back into the state when it is disposed.
	 */
	protected void applyState(@NotNull FrameState state, @Nullable Rectangle defaultBounds) {
		this.state = state;
		Rectangle bounds = state.getBounds();
		if (bounds == null) {
			bounds = defaultBounds;
		}
		if (bounds != null) {
			setBounds(bounds);
			boundsApplied = true;
		}
		if (state.isMaximized()) {
			setExtendedState(getExtendedState() | Frame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * Sizes and centers the frame, unless a saved state already placed it.
	 */
	protected void applySize(@NotNull Dimension size) {
		if (boundsApplied) {
			return;
		}
		setBounds(computeBounds(size, this));
		boundsApplied = true;
	}

	private static final class CloseAction extends BaseAction {
		private final JobContext frame;

		CloseAction(JobContext frame) {
			this.frame = frame;
		}

		@Override
		public void doAction() {
			frame.requestClose();
		}
	}
}
