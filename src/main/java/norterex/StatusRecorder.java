/*
 * ChangeRecorder that writes events to a DumpStreamer, prefixing every path with the location's
 * local pattern.
 */
package norterex;

public class StatusRecorder implements ChangeRecorder {

	private final DumpStreamer sink;
	private BranchBinding location;
	/**
	 * Only recordTime checks this flag; the other events are written regardless of it.
	 */
	private boolean enabled;
	
	public StatusRecorder(final DumpStreamer sink, final BranchBinding location, boolean enabled) {
		this.sink = sink;
		this.location = location;
		this.enabled = enabled;
	}

	public void recordTime(long time) {
		if (enabled) {
			sink.writeRevision(time);
		}
	}
	
	public void recordChange(boolean file, String path, String key, String value) {
		path = PathUtils.joinPaths(location.getLocalPattern(), path);
		// The file flag picks file or directory properties, and a null value turns the write into
		// a delete.
		if (file) {
			if (value == null) {
				sink.deleteFileProp(path, key, value);
			} else {
				sink.writeFileProp(path, key, value);
			}
		} else {
			if (value == null) {
				sink.deleteDirProp(path, key, value);
			} else {
				sink.writeDirProp(path, key, value);
			}
		}
	}

	public void recordAdd(String path) {
		path = PathUtils.joinPaths(location.getLocalPattern(), path);
		sink.writeEmptyDir(path);
	}

	public void recordRemove(String path) {
		path = PathUtils.joinPaths(location.getLocalPattern(), path);
		sink.deleteEmptyDir(path);
	}

	/**
	 * Opening flushes the sink; close closes it.
	 */
	public void open() {
		sink.flush();
	}

	public void close() {
		sink.close();
	}
}
