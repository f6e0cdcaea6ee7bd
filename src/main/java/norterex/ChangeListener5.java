package norterex;

/**
 * Notified after an ObservableList it is registered with changes.
 */
public interface ChangeListener5 {
    public abstract void onChanged();
}
