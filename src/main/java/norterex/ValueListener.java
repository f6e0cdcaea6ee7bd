/*
 * Single-method callback that receives one value, as delivered by ObjectListenerList.fire.
 */
package norterex;

public interface ValueListener<T> {
	void accept( T ob );
}
