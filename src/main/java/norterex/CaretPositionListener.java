package norterex;

/**
 * Told the zero-based row and column of the caret whenever it moves.
 */
public interface CaretPositionListener {
    void caretMoved(int row, int column);
}
