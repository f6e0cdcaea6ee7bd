/*
 * Exposes an SvnEditor through SVNKit's ISVNEditor interface. Each method forwards one call and
 * turns an AppException or IOException from the delegate into an SVNKit error through handleError.
 * Callers driving the editor therefore see only SVNKit's exception types. Copy-from paths of added
 * files and directories lose their leading slash on the way.
 */
package norterex;

import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;
import org.tmatesoft.svn.util.SVNLogType;

public class SvnEditorAdapter implements ISVNEditor {
    
    private final SvnEditor delegate;
    
    public SvnEditorAdapter(SvnEditor delegate) {
        this.delegate = delegate;
    }

    public void targetRevision(long revision) {
        try {
			passesExceptions();
			delegate.targetRevision(revision);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void openRoot(long revision) {
        try {
			passesExceptions();
			delegate.openRoot(revision);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void deleteEntry(String path, long revision) {
        try {
			passesExceptions();
			delegate.deleteEntry(path, revision);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void absentDir(String path) {
        try {
			passesExceptions();
			delegate.absentDir(path);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void absentFile(String path) {
        try {
			passesExceptions();
			delegate.absentFile(path);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void addDir(String path, String copyFromPath, long copyFromRevision) {
    	// The delegate receives the copy source with its leading slash stripped.
    	String copyFrom = PathUtils.stripLeadingSlash(copyFromPath);
        try {
			passesExceptions();
			delegate.addDir(path, copyFrom, copyFromRevision);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void openDir(String path, long revision) {
        try {
			passesExceptions();
			delegate.openDir(path, revision);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void changeDirProperty(String name, SVNPropertyValue value) {
        try {
			passesExceptions();
			delegate.changeDirProperty(name, value);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void closeDir() {
        try {
			passesExceptions();
			delegate.closeDir();
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void addFile(String path, String copyFromPath, long copyFromRevision) {
    	String copyFrom = PathUtils.stripLeadingSlash(copyFromPath);
        try {
			passesExceptions();
			delegate.addFile(path, copyFrom, copyFromRevision);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void openFile(String path, long revision) {
        try {
			passesExceptions();
			delegate.openFile(path, revision);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void changeFileProperty(String path, String name, SVNPropertyValue value) {
        try {
			passesExceptions();
			delegate.changeFileProperty(path, name, value);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void closeFile(String path, String md5) {
        try {
			passesExceptions();
			delegate.closeFile(path, md5);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public SVNCommitInfo closeEdit() {
        try {
			passesExceptions();
			return delegate.closeEdit();
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
		// handleError throws on both of its branches, so this null only satisfies the compiler.
		return null;
    }

    public void abortEdit() {
        try {
			passesExceptions();
			delegate.abortEdit();
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public void applyTextDelta(String path, String md5) {
        try {
			passesExceptions();
			delegate.applyTextDelta(path, md5);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
        try {
			passesExceptions();
			return delegate.textDeltaChunk(path, diffWindow);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
		return null;
    }

    public void textDeltaEnd(String path) {
        try {
			passesExceptions();
			delegate.textDeltaEnd(path);
		} catch (AppException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
    }

    @SneakyThrows
    protected void handleError(Exception exception) {
    	if (exception instanceof CancelException) {
    		throw new SVNCancelException(SVNErrorMessage.create(
    			SVNErrorCode.CANCELLED, exception));
    	}
        SVNErrorManager.error(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, exception), exception, SVNLogType.DEFAULT);
    }

    /**
     * SvnEditor declares no exceptions, while its implementations let AppException and
     * IOException through undeclared; calling this first in each try block lets those be caught.
     */
    private static void passesExceptions() throws AppException, IOException {
    }
}
