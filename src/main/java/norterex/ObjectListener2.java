package norterex;

public interface ObjectListener2 {
	/**
	 * Receives the object passed to ObjectListenerList.fire.
	 */
	void accept( Object ob );
}
