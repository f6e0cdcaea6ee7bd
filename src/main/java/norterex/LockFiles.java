package norterex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exclusive locks on files, held until the process ends. A lock file thereby tells whether
 * another process (or this one) already runs.
 */
public final class LockFiles {
	private static final Map locks = new HashMap();

	private LockFiles() {
	}

	/**
	 * Returns false when the file is locked already or cannot be opened. The owner, if given, is
	 * written into the file for whoever looks at it.
	 */
	public static synchronized boolean tryLock( @NotNull File file, @Nullable String owner ) {
		final File key = file.getAbsoluteFile();
		if ( locks.containsKey( key ) ) {
			return false;
		}
		try {
			final File parent = key.getParentFile();
			if ( parent != null && !parent.isDirectory() ) {
				parent.mkdirs();
			}
			final RandomAccessFile raf = new RandomAccessFile( key, "rw" );
			final FileChannel channel = raf.getChannel();
			final FileLock lock;
			try {
				lock = channel.tryLock();
			} catch ( OverlappingFileLockException ex ) {
				raf.close();
				return false;
			}
			if ( lock == null ) {
				raf.close();
				return false;
			}
			if ( owner != null ) {
				raf.setLength( 0 );
				raf.write( (owner + " " + ProcessHandle.current().pid() + "\n").getBytes( "UTF-8" ) );
			}
			locks.put( key, raf );
			return true;
		} catch ( IOException ex ) {
			return false;
		}
	}
}
