package com.miratra.git.core.util.jna;

import java.io.File;
import java.util.Iterator;

import norterex.LibraryLoader;

/**
 * Points JNA at the native libraries shipped with the application: the directories collected by
 * the LibraryLoader become "jna.library.path", unless that is set already.
 */
public final class JnaSupport {
	private JnaSupport() {
	}

	public static void initialize() {
		if ( System.getProperty( "jna.library.path" ) != null ) {
			return;
		}
		final StringBuilder path = new StringBuilder();
		for ( Iterator it = LibraryLoader.getInstance().getDirectories().iterator(); it.hasNext(); ) {
			final File dir = (File)it.next();
			if ( !dir.isDirectory() ) {
				continue;
			}
			if ( path.length() > 0 ) {
				path.append( File.pathSeparatorChar );
			}
			path.append( dir.getAbsolutePath() );
		}
		System.setProperty( "jna.library.path", path.toString() );
	}
}
