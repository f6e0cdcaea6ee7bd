/*
 * Base for tasks whose failures, errors included, go to the global exception handler instead of
 * escaping run; subclasses put their work in execute.
 */
package norterex;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

/**
 * Runnable which forwards exceptions to QGlobalExceptionHandler
 */
public abstract class SafeRunnable implements Runnable {
    protected abstract void execute();

    protected SafeRunnable() {
    }

    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            QGlobalExceptionHandler.handle(e);
        }
    }
}
