package norterex;

/**
 * Context an editor belongs to, kept as a client property of the editor so that actions can find
 * the window-wide state they work with.
 */
public interface EditorContext {
}
