package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A named group of components whose focus is tracked together.
 */
public final class FocusGroup {
	/**
	 * Example: components {a} and hidden {b} give allComponents {a, b}. Hidden components are
	 * tracked for focus but never focused directly.
	 */
	private final String name;
	/**
	 * The components that are in this group
	 */
	private final Set components;
	/**
	 * All components to listen to, a superset of {@link #components}.
	 */
	private final Set allComponents;

	public FocusGroup(@NotNull String name, @NotNull JComponent component) {
		this(name, Collections.singleton(component), Collections.emptySet());
	}

	public FocusGroup(@NotNull String name, @NotNull Set components, @NotNull Set hiddenComponents) {
		this.name = name;
		// Both sets are copied, so later changes to the caller's sets have no effect.
		this.components = new HashSet(components);

		allComponents = new HashSet(hiddenComponents);
		allComponents.addAll(components);
	}

	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	@NotNull
	public Set getComponents() {
		return Collections.unmodifiableSet(components);
	}

	@NotNull
	public Set getAllComponents() {
		return Collections.unmodifiableSet(allComponents);
	}
}
