package norterex;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The content of a {@link SubFrame}: its component, menu bar and tool bar, and the life cycle the
 * frame drives. Dialogs of the panel are shown in front of its frame once it has one, before that
 * in front of the parent given at creation.
 */
public abstract class BasePanel {
	@NotNull
	private final ParentWindow parent;
	@Nullable
	private ParentWindow presentation;
	@Nullable
	private SubFrame frame;
	private JComponent content;

	protected BasePanel(@NotNull ParentWindow parent) {
		this.parent = parent;
	}

	/**
	 * Creates the panel's frame with the factory. The frame opens with the bounds the state holds
	 * and leaves its bounds there when it is closed.
	 */
	protected static void setup(@NotNull BasePanel panel, @NotNull final FrameState state, @NotNull FrameFactory factory) {
		final ManagedFrame frame = factory.create(panel);
		frame.restoreState(state);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				boolean maximized = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
				if (!maximized) {
					state.setBounds(frame.getBounds());
				}
				state.setMaximized(maximized);
			}
		});
	}

	@NotNull
	protected abstract JComponent createContent();

	@Nullable
	protected abstract JMenuBar createMenuBar();

	/**
	 * The tool bar shown above the content, or null.
	 */
	@Nullable
	public abstract JComponent getToolbar();

	/**
	 * Called when the frame builds its content, before it is shown. Subclasses set themselves up
	 * first; this then lays out the frame with the panel's content, tool bar and menu bar.
	 */
	protected void initialize() {
		frame.buildUiPublic();
	}

	/**
	 * Called when the frame is disposed.
	 */
	protected void dispose() {
	}

	/**
	 * Whether the panel may close now; it may ask the user first. force is true when the
	 * application exits.
	 */
	public boolean canClose(boolean force) {
		return true;
	}

	/**
	 * Receives the parent for the panel's dialogs once the panel has a frame.
	 */
	protected void setPresentation(@Nullable ParentWindow presentation) {
		this.presentation = presentation;
	}

	@NotNull
	public final ParentWindow getParentWindow() {
		return presentation != null ? presentation : parent;
	}

	@Nullable
	public final ManagedFrame getFrame() {
		return frame;
	}

	/**
	 * True while the panel is shown in its frame.
	 */
	public final boolean isActive() {
		return frame != null && frame.isShown() && frame.isDisplayable();
	}

	final void setFrame(@NotNull final SubFrame frame) {
		this.frame = frame;
		setPresentation(new ParentWindow() {
			public int show(@NotNull DialogContent dialog) {
				return dialog.showModal(frame.isShowing() ? (Window) frame : null);
			}

			public void focus() {
				frame.toFront();
				frame.requestFocus();
			}
		});
	}

	@NotNull
	final JComponent getContentComponent() {
		if (content == null) {
			content = createContent();
		}
		return content;
	}

	@Nullable
	final JMenuBar getMenuBar() {
		return createMenuBar();
	}

	@Nullable
	final JComponent getHeader() {
		return getToolbar();
	}

	final void buildContent() {
		initialize();
	}

	final void onOpen() {
		getContentComponent();
	}

	final void onDispose() {
		dispose();
	}
}
