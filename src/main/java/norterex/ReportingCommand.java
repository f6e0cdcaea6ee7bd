/*
 * A command that runs with a listener for its output and can fail with a BaseException.
 */
package norterex;

public interface ReportingCommand {
    void run(CommandOutputListener listener) throws BaseException;
}
