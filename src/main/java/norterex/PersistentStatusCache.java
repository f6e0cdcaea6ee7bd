/*
 * Backs StatusCache with a log file per location, found through the repository layout. Reads go
 * through DumpStreamer.readProperties for the given stamp and split paths by whether their
 * property map is empty. loadStatus returns the paths that have properties and listUnchanged the
 * paths that have none, both made relative to the location. Writers are StatusRecorder objects
 * created lazily, one per location, and kept so that openAll and closeAll reach every writer
 * handed out so far.
 */
package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PersistentStatusCache implements StatusCache {

	private final GitSvnRepository repo;

	private long cachedStamp;

	/**
	 * Maps each BranchBinding to its StatusRecorder; reuse depends on BranchBinding's equals and
	 * hashCode.
	 */
	private final Map writers;

	public PersistentStatusCache(final GitSvnRepository repo) {
		this.repo = repo;
		this.cachedStamp = -1;
		this.writers = new HashMap();
	}

	public PropertyMap loadStatus(BranchBinding location, long stamp) {
		File file = repo.getLayout().getUnhandledLog(location.toRef());
		PropertyMap result = new PropertyMap();
		// The file is read again on every call; nothing is kept between calls.
		Map map = DumpStreamer.readProperties(file, stamp);
		Iterator i = map.keySet().iterator();
		while (i.hasNext()) {
			String localPath = (String) i.next();
			Map props = (Map)map.get(localPath);
			// Paths with an empty property map are reported by listUnchanged instead.
			if (props.size() == 0)
				continue;
			localPath = location.relativePath(localPath);
			result.putAll2(localPath, props);
		}
		return result;
	}

	public Set listUnchanged(BranchBinding location, long stamp) {
		File file = repo.getLayout().getUnhandledLog(location.toRef());
		Set result = new HashSet();
		Map properties = DumpStreamer.readProperties(file, stamp);
		Iterator i = properties.keySet().iterator();
		while (i.hasNext()) {
			String localPath = (String) i.next();
			Map propset = (Map) properties.get(localPath);
			if (propset.size() == 0) {
				localPath = location.relativePath(localPath);
				result.add(localPath);
			}
		}
		return result;
	}

	public ChangeRecorder getWriter(BranchBinding location) {
		// A null location gets the shared no-op recorder, which is not stored in writers.
		if (location == null)
			return ChangeRecorder.NO_OP;
		ChangeRecorder result = (ChangeRecorder) writers.get(location);
		if (result != null)
			return result;
		File file = repo.getLayout().getUnhandledLog(location.toRef());
		result = new StatusRecorder(new DumpStreamer(file), location, true);
		writers.put(location, result);
		return result;
	}
	
	public void openAll() {
		for (Iterator i=writers.entrySet().iterator(); i.hasNext();) {
			((ChangeRecorder)((Map.Entry)i.next()).getValue()).open();
		}
	}

	public void closeAll() {
		for (Iterator i=writers.entrySet().iterator(); i.hasNext();) {
			((ChangeRecorder)((Map.Entry)i.next()).getValue()).close();
		}
	}
}
