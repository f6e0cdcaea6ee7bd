/*
 * Adapts a FocusedViewProvider to the Locator interface. Locating a block means finding its
 * counterpart in the given view's document with Blocks.locate.
 */
package norterex;

public final class LocatorAdapter implements Locator {

    public static Locator create(FocusedViewProvider model) {
        return new LocatorAdapter(model);
    }

    private final FocusedViewProvider source;

    private LocatorAdapter(FocusedViewProvider model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.source = model;
    }

    public FocusedViewProvider getSource() {
        return this.source;
    }

    /**
     * Returns null when the block has no counterpart.
     */
    public Highlight locateTarget(DiffView control, Block block) {
        Block pair = block.getCounterpart();

        if (pair == null) {
            return null;
        }
        return Blocks.locate(control.getDocument(), pair);
    }

    /**
     * The BlockRef must be a Block, or the cast throws ClassCastException.
     */
    public Highlight locate(DiffView control, BlockRef block) {
        return locateTarget(control, (Block) block);
    }
}
