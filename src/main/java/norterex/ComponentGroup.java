/*
 * Holds a list of components that addComponents fills exactly once. The method asserts that the
 * list is still empty and that at least one component is given, then appends all of them in order.
 */
package norterex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group of components, which can be set only once.
 */
public class ComponentGroup {
	private final List components = new ArrayList();
	private final List extras = new ArrayList();
	private final Map byKey = new HashMap();

	public void addComponents(final Component... toAdd) {
		Assert.isTrue(components.isEmpty());
		Assert.isTrue(toAdd.length > 0);

		components.addAll(Arrays.asList(toAdd));
	}
}
