package norterex;

import java.awt.Window;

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
	 * Called when the frame builds its content, before it is shown.
	 */
	protected void initialize() {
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
