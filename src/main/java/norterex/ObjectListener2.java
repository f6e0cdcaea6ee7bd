package norterex;

public interface ObjectListener2<T> {
	/**
	 * Receives the object passed to ObjectListenerList.fire.
	 */
	void accept( T ob );
}
