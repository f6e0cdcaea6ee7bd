package norterex;

/**
 * The action group of a window that has no selection state of its own.
 */
public final class ActionContext extends LayoutFactory {
}
