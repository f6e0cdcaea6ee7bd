package norterex;

import java.util.List;

/**
 * Works through the lines of a document after they changed.
 */
public interface LineProcessor {
	void processLines(List lines);

	/**
	 * Publishes the result of the last pass on the event thread.
	 */
	void scheduleUpdate();
}
