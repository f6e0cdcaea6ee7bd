package norterex;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * Immutable map without entries; put and remove are unsupported.
 */
final class EmptyMap extends AbstractMap {
	@Override
	public Set entrySet() {
		return Collections.emptySet();
	}
}
