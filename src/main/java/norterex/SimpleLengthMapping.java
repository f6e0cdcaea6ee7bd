package norterex;

/**
 * Simple passthrough mapping which does not pay attention to the sides we are on
 */
public class SimpleLengthMapping implements LengthMapping {
    /**
     * Sizes are read once at construction; later changes to the DiffSizes are not reflected.
     */
    private final int oldSize;
    private final int newSize;

    /**
     * Create a passthrough mapping based on the passed-in lengths
     */
    public SimpleLengthMapping(DiffSizes lengths) {
        this.oldSize = lengths.getOldSize();
        this.newSize = lengths.getNewSize();
    }

    /**
     * Identity mapping: index 5 maps to 5 on either side.
     */
    public int mapOld(int oldIndex) {
        return oldIndex;
    }

    public int mapNew(int newIndex) {
        return newIndex;
    }

    public int oldLength() {
        return oldSize;
    }

    public int newLength() {
        return newSize;
    }
}
