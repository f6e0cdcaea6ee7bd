package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;

/**
 * Provides access to the assigned components and groups of a {@linkplain TableLayoutBuilder table layout}.
 */
public final class LayoutModel {
	private final Collection groups = new ArrayList(4);
	private Collection looseComponents;
	private transient Collection cachedComponents;

	/**
	 * Adds the <b><code>component</code></b> to this model.
	 *
	 * @param component The component to add.
	 * @throws IllegalArgumentException if <b><code>component</code></b> is <code>null</code>.
	 */
	public void addComponent(final JComponent component) {
		if(component == null) {
			throw new IllegalArgumentException("expected not-null component");
		}

		if(looseComponents == null) {
			looseComponents = new LinkedList();
		}

		looseComponents.add(component);

		invalidate();
	}

	/*
	 * Returns a collection containing all components stored in the element.
	 * <p>This may iterate over the components/groups of this element to build the value
	 * when called for the first time.
	 *
	 * @return All components added explicitly as well as all components added to any assigned
	 *         groups.
	 */
	Collection getComponents() {
		if(cachedComponents == null) {
		  // Order is every group in the order it was added, then the loose components. A component
		  // in two groups appears twice.
		  cachedComponents = new ArrayList();
		  
			for(LayoutGroup group : (Collection<LayoutGroup>)groups) {
			  cachedComponents.addAll(group.getComponents());
			}

			if(looseComponents != null) {
				cachedComponents.addAll(looseComponents);
			}
		}
		
		return cachedComponents;
	}

	void addGroup(final LayoutGroup columnOrRow) {
		if(columnOrRow == null) {
			throw new NullPointerException("columnOrRow must not be null");
		}
		
		// No invalidation is done here. Groups register from their constructor while still empty,
		// so the cache stays correct.
		groups.add(columnOrRow);
	}

	void invalidate() { cachedComponents = null; }
}
