package norterex;

/**
 * The result sink of a window's task runner, handed to the commands it runs.
 */
public interface TaskContext extends OpenCallback {
}
