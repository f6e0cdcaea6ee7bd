package norterex;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks which {@link FocusGroup} currently owns the focus and notifies
 * listeners when that changes.
 */
public final class FocusTracker implements FocusListener, PropertyChangeListener {
	private static final AppLogger LOG = LoggerFactory.getLogger("q.multicomponent.focus");

	private final List listeners = new ArrayList();

	/**
	 * components are grouped
	 */
	private final Map componentGroups = new HashMap();

	/**
	 * The current owned focus, if any.
	 */
	private FocusGroup currentGroup;

	public void focusGained(FocusEvent e) {
		Component c = e.getComponent();
		DebugSupport.checkState();

		// An unregistered component maps to null, which ends up clearing the current group.
		FocusGroup gainedGroup = (FocusGroup)componentGroups.get(c);
		FocusGroup oppositeGroup = (FocusGroup)componentGroups.get(e.getOppositeComponent());

		if (LOG.isDebugEnabled())
			LOG.debug("Component " + gainedGroup + " gained focus from " + oppositeGroup);

		updateFocus(gainedGroup);
	}

	public void focusLost(FocusEvent e) {
		FocusGroup lostGroup = (FocusGroup)componentGroups.get(e.getComponent());
		FocusGroup oppositeGroup = (FocusGroup)componentGroups.get(e.getOppositeComponent());

		// Temporary losses, such as the window losing focus, keep the current group.
		if (e.isTemporary())
			return;

		if (LOG.isDebugEnabled())
			LOG.debug("Component " + lostGroup + " lost focus to " + oppositeGroup);

		updateFocus(lostGroup);
	}

	public void propertyChange(PropertyChangeEvent event) {
		FocusGroup group = (FocusGroup)componentGroups.get(event.getSource());

		if (group == null)
			return;

		// Enable changes matter only for the current group.
		if (currentGroup != group)
			return;

		if (event.getPropertyName().equals("enabled")) {
			// True only when the new value is Boolean.TRUE.
			boolean value = Comparisons.equal(event.getNewValue(), Boolean.TRUE);

			// on enable, check whether there is no focus and give focus
			if (value && !hasFocusedComponent(group))
				focusGroup(group);

			notifyListeners(value ? group : null);
		}
	}

	/**
	 * Null when there is no current group or none of its components is enabled.
	 */
	public String getCurrentName() {
		FocusGroup group = getFocusedGroup();
		return group != null ? group.getName() : null;
	}

	public void setCurrent(@NotNull String name) {
		focusGroup(findGroup(name));
	}

	/**
	 * Focus the first enabled component in the group.
	 */
	public void focusGroup(@NotNull FocusGroup group) {
		// Becomes current even if no component is enabled. No listener is notified here. "First"
		// follows the HashSet's iteration order, which is not fixed.
		currentGroup = group;

		for (Object o : group.getComponents()) {
			JComponent component = (JComponent)o;

			if (component.isEnabled()) {
				component.requestFocusInWindow();
				return;
			}
		}
	}

	/**
	 * @pre the group is not registered yet
	 */
	public void register(FocusGroup group) {
		Assert.isTrue(!componentGroups.containsValue(group));

		// Enabled-state listeners go on visible components only. Focus listeners go on every
		// component, hidden ones included.
		for (Object o : group.getComponents()) {
			JComponent component = (JComponent)o;

			component.addPropertyChangeListener(this);
		}

		for (Object o : group.getAllComponents()) {
			Component component = (JComponent)o;
			componentGroups.put(component, group);
			component.addFocusListener(this);
		}

		// The first registered group becomes current by default.
		if (currentGroup == null)
			currentGroup = group;
	}

	public void addListener(FocusGroupListener listener) {
		listeners.add(listener);
	}

	//
	// private implementation
	//

	/*
	 * @return the group associated with the given id, never null
	 */
	@NotNull
	private FocusGroup findGroup(@NotNull String name) {
		// A copy of the values holds each group once. An unknown name throws instead of returning
		// null.
		for (Object o : new HashSet(componentGroups.values())) {
			FocusGroup group = (FocusGroup)o;

			if (name.equals(group.getName()))
				return group;
		}

		throw new UnexpectedStateException("No component for it '" + name + "' found.");
	}

	/**
	 * Returns the current group if it has an enabled component.
	 *
	 * @return can be null
	 */
	private FocusGroup getFocusedGroup() {
		if (currentGroup == null)
			return null;

		if (hasEnabledComponent(currentGroup))
			return currentGroup;

		return null;
	}

	/**
	 * Updates the current group and do not notify if identical
	 *
	 * @param group new group, can be null
	 */
	private void updateFocus(FocusGroup group) {
		// Repeating the same group does not notify. A new group without an enabled component is
		// reported as null.
		if (currentGroup == group)
			return;

		currentGroup = group;
		notifyListeners(group != null && hasEnabledComponent(group) ? group : null);
	}

	/**
	 * @param group to deliver, can be null
	 */
	private void notifyListeners(FocusGroup group) {
		for (Object listener1 : listeners) {
			FocusGroupListener listener = (FocusGroupListener)listener1;
			listener.onFocusChanged(group);
		}
	}

	/**
	 * @return whether any component in the group is enabled
	 */
	private static boolean hasEnabledComponent(FocusGroup group) {
		// Hidden components count as well.
		for (Object o : group.getAllComponents()) {
			JComponent component = (JComponent)o;
			if (component.isEnabled()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return whether the given group has an enabled component with focus.
	 */
	private static boolean hasFocusedComponent(FocusGroup group) {
		for (Object o : group.getAllComponents()) {
			Component c = (JComponent)o;
			if (c.isEnabled() && c.isFocusOwner())
				return true;
		}

		return false;
	}
}
