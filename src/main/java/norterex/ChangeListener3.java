package norterex;

/**
 * Single-method callback notified with the RepoItem that changed.
 */
public interface ChangeListener3 {
    void onChanged(RepoItem item);
}
