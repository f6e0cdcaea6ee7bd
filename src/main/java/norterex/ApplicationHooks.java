package norterex;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

/**
 * Puts an event queue in front of the system one, so that an exception escaping from an event
 * handler goes to the global exception handler instead of ending the dispatch silently.
 */
public final class ApplicationHooks {
	private static HookedEventQueue queue;

	private ApplicationHooks() {
	}

	public static synchronized void install() {
		if ( queue != null ) {
			return;
		}
		queue = new HookedEventQueue();
		Toolkit.getDefaultToolkit().getSystemEventQueue().push( queue );
	}

	public static synchronized void uninstall() {
		if ( queue == null ) {
			return;
		}
		queue.unhook();
		queue = null;
	}

	private static final class HookedEventQueue extends EventQueue {
		@Override
		protected void dispatchEvent( AWTEvent event ) {
			try {
				super.dispatchEvent( event );
			} catch ( Throwable t ) {
				QGlobalExceptionHandler.handle( t );
			}
		}

		void unhook() {
			pop();
		}
	}
}
