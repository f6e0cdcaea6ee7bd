/*
 * Receives change events between open and close: revision times, property changes, and added and
 * removed paths.
 */
package norterex;

public interface ChangeRecorder {
	
	public final static ChangeRecorder NO_OP = new NoOpChangeRecorder();

	void recordTime(long time);
	
	void recordChange(boolean b, String path, String key, String value);

	void recordAdd(String localPath);

	void recordRemove(String localPath);

	void open();

	void close();
}
