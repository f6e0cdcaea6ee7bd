/*
 * Keeps one process-wide logger, a ConsoleLogger until installLogger replaces it, and offers
 * checks that throw AppRuntimeException when a condition fails.
 */
package norterex;

import java.io.PrintStream;

import org.tmatesoft.svn.util.SVNDebugLog;

/**
 * Utility methods for logging and parameter validation.
 */
public final class SvnDiagnostics {
    private static DiagnosticsLogger logger = new ConsoleLogger();

    public static DiagnosticsLogger getLogger() {
        return logger;
    }

    /**
     * Installs a logger that forwards messages to the parent logger and to SVNKit's debug log.
     */
    public static void installLogger(final DiagnosticsLogger parent, final PrintStream sysout) {
        // parent goes to both the adapter and the forwarding logger. A message sent through
        // getLogger therefore reaches parent directly and again through the adapter, which also
        // prints it when sysout is non-null.
        final SvnLogAdapter debugLog = new SvnLogAdapter(sysout, System.currentTimeMillis(), parent);
        SVNDebugLog.setDefaultLog(debugLog);
        logger = new ForwardingLogger(parent, debugLog);
    }

    public static Object requireNonNull(Object object) {
        check(object != null, "Object must not be null!");
        return object;
    }

    public static void assertEqual(int actual, int expected) {
        // For example, actual 3 and expected 4 fail with the message "3 != 4".
        check(actual == expected, actual + " != " + expected);
    }

    public static void check(boolean ok) {
        check(ok, "");
    }

    public static void check(boolean ok, String message) {
        if (!ok) {
            throw new AppRuntimeException(message);
        }
    }

    private SvnDiagnostics() { }
}
