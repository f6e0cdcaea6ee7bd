package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * A base class for {@link ConditionalAction} groups.
 */
public abstract class ActionGroup implements ActionCondition{
	/**
	 * Holds ConditionListener listeners. addListener asserts against duplicates, and removeListener
	 * asserts presence.
	 */
	private final Collection listeners = new ArrayList();
	private final UpdateScheduler notifier = new UpdateScheduler(this);
	/**
	 * Package-private so GroupEnabler can read it. Starts false, so added actions begin disabled
	 * until setEnabled(true).
	 */
	boolean enabled;

	protected ActionGroup(){
	}

	public final boolean isSatisfied(){
		return enabled;
	}

	/**
	 * Adds an action to this action group and refreshes it immediately.
	 *
	 * @param action action to add.
	 */
	public final void addConditionalAction(ConditionalAction action){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		addListener(action);
		// Refreshes at once so the action reflects the group's current state without waiting for a
		// notification.
		action.refresh();
	}

	/**
	 * Adds a conditional action, which then follows both the group and its own condition.
	 */
	@NotNull
	public final BaseAction addAction(ConditionalAction action){
		addConditionalAction(action);
		return action;
	}

	/**
	 * Adds an action to this action group and applies the group's enabled state to it.
	 *
	 * @param action action to add.
	 */
	@NotNull
	public BaseAction addAction(BaseAction action){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The group stores a GroupEnabler wrapper, not the action itself, as its listener.
		addListener(new GroupEnabler(this, action));
		action.setBaseEnabled(enabled);
		if(action == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return action;
	}

	/**
	 * Adds this group change listener.
	 *
	 * @param listener listener to add.
	 */
	public void addListener(ConditionListener listener){
		if(listener == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Assert.isTrue(!listeners.contains(listener));
		listeners.add(listener);
	}

	/**
	 * Removes this group change listener.
	 *
	 * @param listener listener to remove.
	 */
	public void removeListener(ConditionListener listener){
		if(listener == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Assert.isTrue(listeners.contains(listener));
		listeners.remove(listener);
	}

	/**
	 * Notifies listeners about new state of this group.
	 * <p>The listeners are notified asynchronously.</p>
	 */
	public final void notifyLater(){
		notifyNow();
	}

	/**
	 * Schedules notification of listeners about new state of this group.
	 * <p>The notification is run on EDT.</p>
	 */
	protected final void notifyNow(){
		// Repeated calls before the queued task runs collapse into one fireChanged.
		notifier.scheduleNotification();
	}

	/**
	 * Immediately fires notification events to this group listeners.
	 */
	public void fireChanged(){
		// Iterates a copy so listeners can add or remove listeners during refresh.
		for(Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext(); ){
			ConditionListener listener = (ConditionListener)iterator.next();
			listener.refresh();
		}
	}

	/**
	 * Switches actions of this action group to enable or disable state.
	 *
	 * @param newValue new enabled state of this action group.
	 */
	public void setEnabled(boolean newValue){
		EdtGuard.assertOnEdt();
		// An unchanged state notifies nobody.
		if(enabled == newValue){
			return;
		}
		enabled = newValue;
		fireChanged();
	}
}
