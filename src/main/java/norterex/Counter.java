package norterex;

/**
 * A mutable count, e.g. as a map value.
 */
public final class Counter {

	private int value;

	public Counter(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void increment() {
		value++;
	}
}
