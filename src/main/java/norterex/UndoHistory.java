package norterex;

import javax.swing.undo.UndoManager;

/**
 * Undo history shared by the documents of one diff model, so undo covers edits on either side.
 */
public final class UndoHistory extends UndoManager {
}
