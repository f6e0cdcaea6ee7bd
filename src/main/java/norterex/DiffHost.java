package norterex;

import java.util.List;
import java.util.Map;

/**
 * Receives the results of a diff job: the hunks and, for change hunks, the inner-line changes of
 * each line.
 */
public interface DiffHost {
	void publishResult(List lines, DiffJob worker);

	void publishResults(List lines, Map map, DiffJob worker);
}
