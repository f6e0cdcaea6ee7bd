package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the result of a diff job that runs on the calling thread.
 */
final class DiffResult implements DiffHost {
	private List lines = Collections.EMPTY_LIST;
	private Map map = Collections.EMPTY_MAP;

	public void publishResult(List lines, DiffJob worker) {
		publishResults(lines, Collections.EMPTY_MAP, worker);
	}

	public void publishResults(List lines, Map map, DiffJob worker) {
		this.lines = lines;
		this.map = map != null ? map : Collections.EMPTY_MAP;
	}

	public List getLines() {
		return lines;
	}

	public Map getMap() {
		return map;
	}
}
