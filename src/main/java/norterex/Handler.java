package norterex;

/**
 * Callback that receives each FileChangeRecord passed to accept.
 */
public interface Handler {
    public void accept(FileChangeRecord r);
}
