package norterex;

/**
 * Keeps no state, so a single shared instance serves every caller. open and close may be called
 * any number of times.
 */
final class NoOpChangeRecorder implements ChangeRecorder {

	public void recordTime(long time) {
		//do nothing
	}
	
	public void recordChange(boolean b, String path, String key, String value) {
		//do nothing
	}
	
	public void recordAdd(String localPath) {
		//do nothing
	}

	public void recordRemove(String localPath) {
		//do nothing
	}

	public void open() {
		//do nothing
	}

	public void close() {
		//do nothing
	}
}
