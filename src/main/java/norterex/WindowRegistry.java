package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Application-wide window state: the parent for dialogs not tied to a window, and the shutdown,
 * which tells the registered callbacks once the process is about to end.
 */
public final class WindowRegistry {
	public static final WindowRegistry INSTANCE = new WindowRegistry();

	private final List listeners = new ArrayList();
	private boolean closing;

	private WindowRegistry() {
		Runtime.getRuntime().addShutdownHook( new Thread( new ShutdownTask( this ), "Shutdown" ) );
	}

	public synchronized void addListener( @NotNull ShutdownCallback listener ) {
		listeners.add( listener );
	}

	public synchronized void removeListener( @NotNull ShutdownCallback listener ) {
		listeners.remove( listener );
	}

	@NotNull
	public ParentWindow getParentWindow() {
		return ParentWindows.DEFAULT.get();
	}

	public synchronized boolean isClosing() {
		return closing;
	}

	/**
	 * Runs at most once; a callback may remove itself while being told.
	 */
	public void shutdown() {
		final List callbacks;
		synchronized ( this ) {
			if ( closing ) {
				return;
			}
			closing = true;
			callbacks = new ArrayList( listeners );
		}
		for ( int i = 0; i < callbacks.size(); i++ ) {
			((ShutdownCallback)callbacks.get( i )).onShutdown();
		}
	}

	private static final class ShutdownTask implements Runnable {
		private final WindowRegistry registry;

		ShutdownTask( WindowRegistry registry ) {
			this.registry = registry;
		}

		public void run() {
			registry.shutdown();
		}
	}
}
