package norterex;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import org.jetbrains.annotations.NotNull;

/**
 * The action group of one window. It keeps the actions in step with the window's state, and hands
 * out parents for dialogs that disable the actions while a dialog is open.
 */
public abstract class LayoutFactory extends ActionGroup implements Batchable {
	private int batchDepth;
	private boolean updateHeld;
	private boolean busy;

	/**
	 * A group for a panel, without state of its own.
	 */
	@NotNull
	public static LayoutFactory create() {
		ActionContext group = new ActionContext();
		group.initialize();
		return group;
	}

	protected LayoutFactory() {
	}

	/**
	 * Enables the group and brings its actions up to date; subclasses call it once they are set up.
	 */
	protected void initialize() {
		setEnabled(true);
		updateState();
	}

	/**
	 * Recomputes the state the actions depend on and tells them. Subclasses update their state and
	 * then call this. Must run on the event dispatch thread.
	 */
	public void updateState() {
		EdtGuard.assertOnEdt();
		// Inside a batch the update waits for the batch to end.
		if (batchDepth > 0) {
			updateHeld = true;
			return;
		}
		fireChanged();
	}

	/**
	 * Whether the window runs a job.
	 */
	public synchronized boolean isBusy() {
		return busy;
	}

	/**
	 * Must run on the event dispatch thread; the actions follow the new busy state at once.
	 */
	public void setBusy(boolean busy) {
		synchronized (this) {
			this.busy = busy;
		}
		updateState();
	}

	public void beginBatch() {
		EdtGuard.assertOnEdt();
		batchDepth++;
	}

	public void endBatch() {
		EdtGuard.assertOnEdt();
		Assert.isTrue(batchDepth > 0);
		if (--batchDepth == 0 && updateHeld) {
			updateHeld = false;
			updateState();
		}
	}

	/**
	 * Returns an action for this window that performs the given one. It is enabled while both the
	 * group and the given action are; the given action itself is left alone, so it may be shared.
	 */
	@NotNull
	public BaseAction wrap(@NotNull BaseAction action) {
		return addAction(new WrappedAction(action));
	}

	/**
	 * A parent showing dialogs in front of the window.
	 */
	@NotNull
	public ActionParent createActionParent(@NotNull Window window) {
		return new ActionParent(this, window);
	}

	/**
	 * The parent, with this group disabled while it shows a dialog.
	 */
	@NotNull
	public ActionParent adapt(@NotNull ParentWindow parent) {
		return new ActionParent(this, parent);
	}

	private static final class WrappedAction extends BaseAction implements PropertyChangeListener {
		private final BaseAction action;

		WrappedAction(BaseAction action) {
			this.action = action;
			// getKeys() is null while the action holds no value yet.
			for (Object key : action.getKeys() != null ? action.getKeys() : new Object[0]) {
				if (!"enabled".equals(key)) {
					putValue((String) key, action.getValue((String) key));
				}
			}
			action.addPropertyChangeListener(this);
		}

		protected boolean canEnable() {
			return action.isEnabled();
		}

		public boolean isAvailable() {
			return action.isAvailable();
		}

		public void doAction() {
			action.actionPerformed(getCurrentEvent());
		}

		public void propertyChange(PropertyChangeEvent event) {
			if ("enabled".equals(event.getPropertyName())) {
				updateEnabled();
			}
			else if (event.getPropertyName() != null) {
				putValue(event.getPropertyName(), event.getNewValue());
			}
		}
	}
}
