package norterex;

/**
 * Limits shared by the compare views: contents larger than the limit, in bytes, are not compared
 * line by line.
 */
public final class OwnerContext {
	private final int maxContentSize;

	public OwnerContext(int maxContentSize) {
		this.maxContentSize = maxContentSize;
	}

	public int getMaxContentSize() {
		return maxContentSize;
	}
}
