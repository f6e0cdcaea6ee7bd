package norterex;

/**
 * Takes a job to run it.
 */
public interface JobHandler {
	void enqueue(Job job);
}
