package norterex;

/**
 * Progress reports of a job that also takes a CancelToken.
 */
public interface ProgressMonitor extends TaskProgressMonitor {
}
