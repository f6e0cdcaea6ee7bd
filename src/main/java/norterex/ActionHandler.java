package norterex;

/**
 * Both methods report to the given listener and may throw BaseException.
 */
public interface ActionHandler {
    ObjectStats lookup(StatusListener2 listener) throws BaseException;

    void run(boolean flag, boolean otherFlag, StatusListener2 listener, Sink sink) throws BaseException;
}
