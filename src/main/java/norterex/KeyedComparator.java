package norterex;

import java.util.Comparator;

/**
 * Orders values by a name taken from each, ignoring case first.
 */
public abstract class KeyedComparator<T> implements Comparator<T> {
	protected abstract String getName(T value);

	public int compare(T value1, T value2) {
		return Comparisons.compareStrings(getName(value1), getName(value2));
	}
}
