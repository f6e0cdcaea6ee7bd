package norterex;

/**
 * Callback interface that receives a RepoItem when it changes.
 */
public interface RepoItemListener {
    void onChanged(RepoItem item);
}
