/*
 * Reference-counts watched roots and turns file-system events into one notification per root,
 * carrying an internal flag and a recursive flag. The first notifyFileAdded creates the
 * WatchService and starts one daemon EventLoop thread. It then registers every directory of the
 * root's tree, recording in rootsByKey which root each WatchKey belongs to. The loop hands each
 * signalled key to handle, which resolves its root, works out the flags, registers newly created
 * directories and posts a NotifyTask. onFileChanged posts the same kind of task for changes
 * reported directly. All maps and the listener list are guarded by this object's monitor, and
 * listeners are always called with a copy taken under it.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * Watches the working trees of the open repositories and tells the listeners, on the event thread,
 * which root changed: whether the change was inside its .git directory, and whether it was below
 * the root directory itself. Changes below the refresh cache directory are not reported.
 */
public final class RepositoryWatcher implements FileListenerRegistry, FileChangeListener {
	private static final AppLogger LOG = LoggerFactory.getLogger( "norterex.watcher" );

	private final RefreshOptions options;
	/**
	 * Copied under the lock before each notification, so a listener can be added or removed while
	 * a NotifyTask is running.
	 */
	private final List listeners = new ArrayList();
	/**
	 * WatchKey to the root whose tree registered it, including subdirectories registered later by
	 * handle.
	 */
	private final Map rootsByKey = new HashMap();
	/**
	 * Absolute root to the number of adds not yet matched by removes; its keys are the watched
	 * roots.
	 */
	private final Map useCount = new HashMap();
	/**
	 * Created on the first add and then shared by every root; a single EventLoop thread serves it.
	 */
	private WatchService service;

	public RepositoryWatcher( @NotNull RefreshOptions options ) {
		this.options = options;
	}

	public synchronized void addListener( FileEventListener listener ) {
		listeners.add( listener );
	}

	public synchronized void removeListener( FileEventListener listener ) {
		listeners.remove( listener );
	}

	/**
	 * The roots being watched.
	 */
	@NotNull
	public synchronized Set<File> getRoots() {
		// A copy, so callers can iterate it without holding the lock.
		return new HashSet<File>( useCount.keySet() );
	}

	/**
	 * A change a command made itself is reported like one seen on disk, for the watched root that
	 * holds the file.
	 */
	public void onFileChanged( File file, boolean directory, boolean removed ) {
		final File changed = file.getAbsoluteFile();
		final List copy;
		File root = null;
		synchronized ( this ) {
			for ( Iterator it = useCount.keySet().iterator(); it.hasNext(); ) {
				final File each = (File)it.next();
				// Path.startsWith compares whole name elements, so /a/bc is not under root /a/b.
				// If several roots match, the last one the map iterates is kept.
				if ( changed.toPath().startsWith( each.toPath() ) ) {
					root = each;
				}
			}
			copy = new ArrayList( listeners );
		}
		if ( root != null ) {
			// For root /r, /r/.git/HEAD gives internal true and recursive true; /r itself gives
			// false for both.
			final boolean internal = changed.toPath().startsWith( new File( root, ".git" ).toPath() );
			EdtGuard.invokeLater( new NotifyTask( copy, root, internal, !changed.equals( root ) ) );
		}
	}

	/**
	 * Starts watching the directory and everything below it; a root added twice is watched once
	 * until it is removed twice.
	 */
	public synchronized void notifyFileAdded( File file ) {
		final File root = file.getAbsoluteFile();
		final Integer count = (Integer)useCount.get( root );
		useCount.put( root, Integer.valueOf( count != null ? count.intValue() + 1 : 1 ) );
		// Only the first add registers the tree; later adds of the same root only raise the count.
		if ( count != null ) {
			return;
		}
		try {
			if ( service == null ) {
				service = FileSystems.getDefault().newWatchService();
				final Thread thread = new Thread( new EventLoop( this, service ), "Repository-Watcher" );
				// A daemon thread does not keep the JVM running when other threads end.
				thread.setDaemon( true );
				thread.start();
			}
			registerTree( root, root.toPath() );
		} catch ( IOException ex ) {
			// The root stays counted even though none of its directories got registered.
			LOG.warn( "Could not watch " + root + ": " + ex.getMessage() );
		}
	}

	public synchronized void notifyFileRemoved( File file ) {
		final File root = file.getAbsoluteFile();
		final Integer count = (Integer)useCount.get( root );
		// Removing a root that was never added, or was already fully removed, does nothing.
		if ( count == null ) {
			return;
		}
		if ( count.intValue() > 1 ) {
			useCount.put( root, Integer.valueOf( count.intValue() - 1 ) );
			return;
		}
		useCount.remove( root );
		// Cancels every key of the root, including those for directories created after the root
		// was added.
		for ( Iterator it = rootsByKey.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)it.next();
			if ( root.equals( entry.getValue() ) ) {
				((WatchKey)entry.getKey()).cancel();
				it.remove();
			}
		}
	}

	private void registerTree( final File root, final Path start ) throws IOException {
		final Path cacheDir = options.getCacheDir().getAbsoluteFile().toPath();
		// The walk includes start itself; the stream must be closed, which the finally block does.
		final Stream<Path> dirs = Files.walk( start );
		try {
			for ( Iterator it = dirs.iterator(); it.hasNext(); ) {
				final Path dir = (Path)it.next();
				// The startsWith test skips the cache directory and everything below it.
				if ( Files.isDirectory( dir ) && !dir.startsWith( cacheDir ) ) {
					registerDirectory( root, dir );
				}
			}
		} catch ( UncheckedIOException ex ) {
			// The walk's iterator wraps I/O errors in UncheckedIOException; unwrapping it lets
			// callers handle a plain IOException.
			throw ex.getCause();
		} finally {
			dirs.close();
		}
	}

	private void registerDirectory( File root, Path dir ) throws IOException {
		final WatchKey key = dir.register( service, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
				StandardWatchEventKinds.ENTRY_MODIFY );
		rootsByKey.put( key, root );
	}

	/**
	 * A new directory is watched as well. Listeners are told on the event thread.
	 */
	void handle( WatchKey key ) {
		final File root;
		final List copy;
		boolean internal = false;
		boolean recursive = false;
		synchronized ( this ) {
			root = (File)rootsByKey.get( key );
			// A key cancelled by notifyFileRemoved after its events were queued is ignored.
			if ( root == null ) {
				return;
			}
			final Path dir = (Path)key.watchable();
			final Path gitDir = new File( root, ".git" ).toPath();
			for ( Iterator it = key.pollEvents().iterator(); it.hasNext(); ) {
				final WatchEvent event = (WatchEvent)it.next();
				// An OVERFLOW event carries no Path; events were lost, so the change is reported
				// as recursive.
				if ( !(event.context() instanceof Path) ) {
					recursive = true;
					continue;
				}
				final Path changed = dir.resolve( (Path)event.context() );
				internal |= changed.startsWith( gitDir );
				// With root /r, a change seen through the key for /r/src makes recursive true;
				// /r/README, seen through the key for /r, leaves it false.
				recursive |= !dir.equals( root.toPath() );
				// A key watches only one directory level, so a new directory's whole tree is
				// registered here.
				if ( event.kind() == StandardWatchEventKinds.ENTRY_CREATE && Files.isDirectory( changed ) ) {
					recursive = true;
					try {
						registerTree( root, changed );
					} catch ( IOException ex ) {
						LOG.warn( "Could not watch " + changed + ": " + ex.getMessage() );
					}
				}
			}
			copy = new ArrayList( listeners );
		}
		// Posted after the lock is released, so listeners run on the event thread without holding
		// this monitor.
		EdtGuard.invokeLater( new NotifyTask( copy, root, internal, recursive ) );
	}

	private static final class EventLoop implements Runnable {
		private final RepositoryWatcher watcher;
		private final WatchService service;

		EventLoop( RepositoryWatcher watcher, WatchService service ) {
			this.watcher = watcher;
			this.service = service;
		}

		public void run() {
			try {
				while ( true ) {
					final WatchKey key = service.take();
					watcher.handle( key );
					// Reset re-arms the key; without it the key would not be signalled again.
					key.reset();
				}
			} catch ( InterruptedException ex ) {
				// Restores the interrupt flag and ends the loop.
				Thread.currentThread().interrupt();
			} catch ( ClosedWatchServiceException ex ) {
				// the watcher was shut down
			}
		}
	}

	private static final class NotifyTask implements Runnable {
		private final List listeners;
		private final File root;
		private final boolean internal;
		private final boolean recursive;

		NotifyTask( List listeners, File root, boolean internal, boolean recursive ) {
			this.listeners = listeners;
			this.root = root;
			this.internal = internal;
			this.recursive = recursive;
		}

		/**
		 * Each listener gets the same root and flags, in the order the list was copied.
		 */
		public void run() {
			for ( Iterator it = listeners.iterator(); it.hasNext(); ) {
				((FileEventListener)it.next()).onFileChanged( root, internal, recursive );
			}
		}
	}
}
