/*
 * Keeps value listeners in the order they were added and hands one object to each of them on fire.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ObjectListenerList {
	public void addListener( @NotNull ValueListener l ) {
		listeners.add( l );
	}
	public void fire( Object ob ) {
		// Iterates over a copy, so a listener may add or remove listeners during delivery; such
		// changes take effect from the next fire. A listener added twice is called twice.
		for ( Iterator it = new ArrayList( listeners ).iterator(); it.hasNext(); ) {
			ValueListener l = (ValueListener) it.next();
			l.accept( ob );
		}
	}
	public void removeListener( @NotNull ValueListener l ) {
		listeners.remove( l );
	}
	public boolean hasListeners() {
		return listeners.size() > 0;
	}
	private final List listeners = new ArrayList();
}
