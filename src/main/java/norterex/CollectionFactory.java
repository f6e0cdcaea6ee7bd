package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates collections with a predictable iteration order.
 */
public final class CollectionFactory {

	private CollectionFactory() {
	}

	public static Map createMap() {
		return new LinkedHashMap();
	}
}
