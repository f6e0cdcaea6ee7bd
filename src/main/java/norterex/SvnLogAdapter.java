/*
 * Receives SVNKit debug-log calls and routes each message to a DiagnosticsLogger by level. When an
 * output stream was given, it also prints the message as a timestamped line, with Basic
 * authorization credentials masked. Raw data messages are only printed, never sent to the
 * delegate.
 */
package norterex;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * An SVNKit debug log that forwards messages to a logger and prints them to a stream.
 */
public class SvnLogAdapter extends SVNDebugLogAdapter {
    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance is synchronized on
     * it.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private final PrintStream output;
    /**
     * Origin for the elapsed-milliseconds column of each printed line.
     */
    private final long startTime;
    private final DiagnosticsLogger delegate;

    public SvnLogAdapter(PrintStream output, long startTime, DiagnosticsLogger delegate) {
        this.output = output;
        this.startTime = startTime;
        this.delegate = delegate;
    }

    @Override
    public void log(SVNLogType logType, Throwable error, Level logLevel) {
        // Uses the throwable's message as the text and keeps the throwable for the stack trace.
        dispatch(error.getMessage(), error, logLevel);
    }

    @Override
    public void log(SVNLogType logType, String message, Level logLevel) {
        dispatch(message, null, logLevel);
    }

    @Override
    public void log(SVNLogType logType, String message, byte[] data) {
        // Data lines bypass the delegate, so without an output stream nothing happens.
        if (output == null) return;
        // Replace CR and LF in the data with spaces.
        writeLine(message + ": '" + new String(data).replace('\n', ' ').replace('\r', ' ') + "'", null);
    }

    @Override
    public OutputStream createInputLogStream() {
        // Null when there is nowhere to print, so no wire log stream is created.
        return output != null ? super.createInputLogStream() : null;
    }

    @Override
    public OutputStream createOutputLogStream() {
        return output != null ? super.createOutputLogStream() : null;
    }

    public void writeLine(String message, Throwable error) {
        if (output == null) return;

        String messagePlus = maskAuthorization(message);
        long now = System.currentTimeMillis();
        // Elapsed time is left-padded to 9 characters, so 1234 becomes five spaces followed by
        // 1234; longer values are kept whole.
        String timeStamp = pad(String.valueOf(now - startTime), 9, 0, ' ');
        String dateText;
        synchronized (dateFormat) {
            dateText = dateFormat.format(new Date(now));
        }
        // Line layout: date, elapsed time, [thread name@identity hash in hex], then the masked
        // message.
        output.println(dateText
            + " " + timeStamp
            + " [" + Thread.currentThread().getName() + identityTag(Thread.currentThread()) + "]"
            + " " + messagePlus);
        if (error != null) {
            error.printStackTrace(output);
        }
        output.flush();
    }

    private void dispatch(String message, Throwable error, Level logLevel) {
        // SEVERE goes to error when a throwable is present and to warn otherwise; WARNING and INFO
        // both go to info, and every other level goes to debug. The line is printed after the
        // delegate call in every case.
        if (logLevel == Level.SEVERE) {
            if (error != null) {
                delegate.error(message, error);
            } else {
                delegate.warn(message);
            }
        } else if (logLevel == Level.WARNING) {
            delegate.info(message);
        } else if (logLevel == Level.INFO) {
            delegate.info(message);
        } else {
            delegate.debug(message);
        }
        writeLine(message, error);
    }

    /**
     * Example: for "Authorization: Basic abcd x", p0 lands after the colon, p1 at 'a' once the
     * spaces after basic are skipped, and p2 at 'd', so the result is "Authorization: Basic XXXX
     * x". Matching ignores case. A message without the header, without basic after it, or ending
     * right after basic comes back unchanged, and null comes back as null.
     */
    private static String maskAuthorization(String message) {
        final String _authorization = "authorization:";
        final String basic = "basic";

        String messageLc = (message != null) ? message.toLowerCase() : "";
        if (!messageLc.contains(_authorization)) {
            return message;
        }

        int p0 = messageLc.indexOf(_authorization) + _authorization.length();
        if (!messageLc.substring(p0).trim().startsWith(basic)) {
            return message;
        }

        int p1 = messageLc.indexOf(basic, p0) + basic.length();
        while (p1 < messageLc.length() && messageLc.charAt(p1) == ' ') ++p1;
        if (p1 == messageLc.length()) {
            return message;
        }

        // the credentials end at the next space or at the end of the message
        int end = messageLc.indexOf(' ', p1);
        int p2 = (end >= 0 ? end : messageLc.length()) - 1;
        return message.substring(0, p1) + pad("", p2 - p1 + 1, 'X') + message.substring(p2 + 1);
    }

    private static String pad(String orig, int size, char padWith) {
        if (orig.length() == size) {
            return orig;
        }
        StringBuffer buf = new StringBuffer(size);
        buf.append(orig);
        padBuffer(buf, size, padWith);
        return buf.toString();
    }

    private static String pad(String orig, int size, int position, char padWith) {
        if (orig.length() == size) {
            return orig;
        }
        StringBuffer buf = new StringBuffer(size);
        buf.append(orig);
        padBuffer(buf, size, position, padWith);
        return buf.toString();
    }

    private static StringBuffer padBuffer(StringBuffer buffer, int size, char padWith) {
        return padBuffer(buffer, size, -1, padWith);
    }

    private static StringBuffer padBuffer(StringBuffer buffer, int size, int position, char padWith) {
        buffer.ensureCapacity(size);
        // A position of -1, or one at or past the end, appends; otherwise pad characters are
        // inserted at that index until size is reached, and a buffer already longer than size is
        // left as is.
        if (position < 0 || position >= buffer.length()) {
            while (buffer.length() < size) {
                buffer.append(padWith);
            }
        } else {
            while (buffer.length() < size) {
                buffer.insert(position, padWith);
            }
        }
        return buffer;
    }

    private static String identityTag(Object object) {
        return "@" + Integer.toHexString(System.identityHashCode(object)).toUpperCase();
    }
}
