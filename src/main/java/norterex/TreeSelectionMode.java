package norterex;

/**
 * How a tree is expanded after its nodes have been updated: DEFAULT keeps the expansion as it
 * was, FIRST_LEVEL also expands the children of the root.
 */
public enum TreeSelectionMode {
    DEFAULT,
    FIRST_LEVEL
}
