/*
 * Contract for an action that looks up ObjectStats and runs into a Sink.
 */
package norterex;

public interface ActionHandler {
    ObjectStats lookup(CommandOutputListener listener) throws BaseException;

    void run(boolean flag, boolean otherFlag, CommandOutputListener listener, Sink sink) throws BaseException;
}
