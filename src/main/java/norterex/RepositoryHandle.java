package norterex;

/**
 * An open repository as dialogs are given it to read its refs from.
 */
public interface RepositoryHandle {
}
