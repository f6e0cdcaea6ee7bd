/*
 * Logger that hands every message first to a wrapped logger and then to an SvnLogAdapter, mapping
 * debug to FINE, info to INFO, and warn and error to SEVERE.
 */
package norterex;

import java.util.logging.Level;

import org.tmatesoft.svn.util.SVNLogType;

/**
* A logger that passes each message to the wrapped logger and to SVNKit's debug log.
*/
final class ForwardingLogger implements DiagnosticsLogger {
    final DiagnosticsLogger delegate;
    final SvnLogAdapter debugLog;

    ForwardingLogger(final DiagnosticsLogger delegate, SvnLogAdapter debugLog) {
        this.delegate = delegate;
        this.debugLog = debugLog;
    }

    public void debug(String text) {
        delegate.debug(text);
        debugLog.log(SVNLogType.DEFAULT, text, Level.FINE);
    }

    public void info(String text) {
        delegate.info(text);
        debugLog.log(SVNLogType.DEFAULT, text, Level.INFO);
    }

    public void warn(String text) {
        delegate.warn(text);
        debugLog.log(SVNLogType.DEFAULT, text, Level.SEVERE);
    }

    public void error(String text, Throwable cause) {
        delegate.error(text, cause);
        debugLog.log(SVNLogType.DEFAULT, text, Level.SEVERE);
        // The cause goes in a second call, so the adapter passes it to its own delegate's error
        // method with the cause's message.
        debugLog.log(SVNLogType.DEFAULT, cause, Level.SEVERE);
    }
}
