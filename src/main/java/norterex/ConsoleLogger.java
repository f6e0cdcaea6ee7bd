/*
 * Prints info to standard output and warnings and errors to standard error, adds the stack trace
 * when a throwable is given, and drops debug messages.
 */
package norterex;

public class ConsoleLogger implements DiagnosticsLogger {

	public void debug(String s) {
	}

	public void info(String s) {
		System.out.println(s);
	}

	public void warn(String s) {
		System.err.println(s);
	}

	public void error(String s, Throwable e) {
		System.err.println(s);
		if (e != null) {
			e.printStackTrace();
		}
	}

}
