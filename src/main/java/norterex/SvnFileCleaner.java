/*
 * File-system helpers built on SVNKit's file utilities: recursive deletion that can spare .git
 * directories, and creation of a directory tree that only logs failure.
 */
package norterex;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.SVNFileListUtil;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

public class SvnFileCleaner {

	/**
	 * A plain file is removed only when deleteRoot is set. For a directory, its children are
	 * removed and the directory itself only when deleteRoot is set. A path that is neither, such
	 * as one that does not exist, is left untouched.
	 */
	public static void deleteTree(File directory, boolean deleteRoot, boolean deleteGitDirs) {
		try {
			if (directory.isFile()) {
				if (deleteRoot) {
					SVNFileUtil.deleteAll(directory, true);
				}
			} else if (directory.isDirectory()) {
				File[] files = SVNFileListUtil.listFiles(directory);
				
				// The .git check applies only to direct children, so nested .git directories
				// deeper down are removed with their parent.
				for (File file : files) {
					// ".git" directories are kept unless explicitly requested
					if (!deleteGitDirs && file.isDirectory() && ".git".equals(file.getName())) 
						continue;
					
					SVNFileUtil.deleteAll(file, true,null);
				}
				
				if (deleteRoot) {
					SVNFileUtil.deleteAll(directory, true, null);
				}
			}
		} catch (SVNException exc) {
			// SVNException is checked; it is rethrown as an unchecked AssertionError, so callers
			// need no catch.
			throw new AssertionError(exc);
		}
	}
	
	/**
	 * Always returns the argument. An existing path is returned even if it is a file, and a failed
	 * mkdirs only produces a warning, so callers must check the result themselves.
	 */
	public static File ensureDirectory(File directory)  {
		if (directory.exists()) 
			return (directory);
		
		boolean created = directory.mkdirs();
		if (!created) {
			Assert.getLogger().warn("Failed to create directory " + directory);
		}
		
		return directory;
	}
	
}
