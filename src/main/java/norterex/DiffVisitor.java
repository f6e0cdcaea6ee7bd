package norterex;

/** Visitor for diff blocks. */
public interface DiffVisitor {

    /**
     * Called if a left only line is encountered.
     * @param line The left line text.
     * @param lineIndex The line index.
     */
	
    public abstract void onLeftOnly(String line, int lineIndex);

    /**
     * Called if a right only line is encountered.
     * @param line The right line text.
     * @param lineIndex the line index.
     */
    public abstract void onRightOnly(String line, int lineIndex);

    /**
     * Called if two blocks match (equal lines only).
     * @param leftLine The left line text.
     * @param rightLine The right line text.
     * @param leftLineIndex The left line index.
     * @param rightLineIndex The right line index.
     */
    public abstract void onEqualBlock(String leftLine, String rightLine, int leftLineIndex, int rightLineIndex);

    /**
     * Called if two blocks don't match (one or more different lines).
     * @param leftLine the left line text.
     * @param rightLine the right line text.
     * @param leftLineIndex the left line index.
     * @param rightLineIndex the right line index.
     */
    public abstract void onChangedBlock(String leftLine, String rightLine, int leftLineIndex, int rightLineIndex);
}
