package norterex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Represents either a row or column.
 */
final class LayoutGroup {
	private final int size;
	private final Stretch stretch;
	private final LayoutModel owner;
	private List components;

	/**
	 * Creates a group and registers it with <b><code>owner</code></b>, if any.
	 *
	 * @param size The size of the group.
	 * @param stretch The {@link Stretch} policy used when spacing the group.
	 * @param owner The {@link LayoutModel} to which to add the group.
	 * @throws NullPointerException if <b><code>stretch</code></b> is <code>null</code>.
	 */
	public LayoutGroup(final int size, final Stretch stretch, @Nullable final LayoutModel owner) {
		if(stretch == null) {
			throw new NullPointerException("stretchValue must not be null");
		}

		this.size = size;
		this.stretch = stretch;
		this.owner = owner;

		// Registered while still empty, so the model's cached components need no invalidation
		// here.
		if(owner != null) {
			owner.addGroup(this);
		}
	}

	@Override public String toString() {
		return "size = " + size +
		  ", stretch = " + stretch +
		  ", components = " + components;
	}

	/// Returns the size.
	public int getSize() {
		return size;
	}

	/// Returns the stretching policy.
	public Stretch getStretch() {
		return stretch;
	}

	/**
	 * Returns the components contained explicitly in this group.
	 *
	 * @return A non-<code>null</code> collection.
	 * @see #getEffectiveComponents() 
	 */
	public Collection getComponents() {
		if(components == null) {
			return Collections.emptyList();
		}

		// Returns the internal list itself, so changes made through it skip owner.invalidate().
		return components;
	}

	/**
	 * Returns the components contained explicitly in this group or, if this group belongs
	 * to a {@link LayoutModel}, all components of that model.
	 *
	 * @return A non-<code>null</code> collection.
	 * @see #getComponents()
	 * @see LayoutModel#addGroup(LayoutGroup)
	 */
	public Collection getEffectiveComponents() {
		if(owner == null) {
			return getComponents();
		}

		return owner.getComponents();
	}

	/**
	 * Adds a component to this group.
	 *
	 * <p> If this group belongs to a {@link LayoutModel}, the model is
	 * {@linkplain LayoutModel#invalidate() invalidated}.
	 *
	 * @param component The component to add.
	 */
	public void addComponent(final Component component) {
		if(components == null) {
			components = new ArrayList();
		}

		// Duplicates are kept, so a component added twice is listed twice.
		components.add(component);

		if(owner != null) {
			owner.invalidate();
		}
	}

	/**
	 * Removes the <b><code>component</code></b> from this group.
	 *
	 * <p> If the <b><code>component</code></b> is not in this group,
	 * it is left unchanged.
	 *
	 * @param component The component to remove.
	 */
	public void removeComponent(final Component component) {
		if(components != null) {
			// Removes only the first occurrence. The owner is invalidated even when nothing was
			// removed.
			components.remove(component);
		}

		if(owner != null) {
			owner.invalidate();
		}
	}
}
