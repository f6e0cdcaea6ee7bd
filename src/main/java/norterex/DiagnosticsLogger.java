/*
 * Logging contract with debug, info, warn and error levels, where error also takes a throwable.
 */
package norterex;

public interface DiagnosticsLogger {
	void debug(String s);
	void info(String s);
	void warn(String s);
	void error(String s, Throwable e);
}
