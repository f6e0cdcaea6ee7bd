/*
 * Callback with no arguments, run after an observed list has changed.
 */
package norterex;

public interface ListChangeListener {
    public abstract void onChanged();
}
