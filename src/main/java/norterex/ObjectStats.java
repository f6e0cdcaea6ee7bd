/*
 * Holds seven int values fixed at construction and returns each through a getter, with no parsing,
 * checks or arithmetic of its own.
 */
package norterex;

/**
 * The object counts and sizes git count-objects -v prints; sizes are in KiB.
 */
public final class ObjectStats {
	private final int count;
	private final int size;
	private final int inPack;
	private final int sizePack;
	private final int packs;
	private final int prunePackable;
	private final int garbage;

	/**
	 * All seven parameters are int, so swapping two arguments still compiles; callers must pass
	 * them in exactly this order.
	 */
	public ObjectStats(int count, int size, int inPack, int sizePack, int packs, int prunePackable, int garbage) {
		this.count = count;
		this.size = size;
		this.inPack = inPack;
		this.sizePack = sizePack;
		this.packs = packs;
		this.prunePackable = prunePackable;
		this.garbage = garbage;
	}

	/**
	 * Loose objects.
	 */
	public int getCount() {
		return this.count;
	}

	public int getSize() {
		return this.size;
	}

	public int getInPack() {
		return this.inPack;
	}

	public int getSizePack() {
		return this.sizePack;
	}

	public int getPacks() {
		return this.packs;
	}

	public int getPrunePackable() {
		return this.prunePackable;
	}

	public int getGarbage() {
		return this.garbage;
	}
}
