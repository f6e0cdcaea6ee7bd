/*
 * Thread base class whose run catches any Throwable from execute, including the declared
 * IOException, and passes it to the global exception handler, so the thread ends without
 * propagating it.
 */
package norterex;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

import java.io.IOException;

/**
 * Thread which forwards exceptions to QGlobalExceptionHandler
 */
public abstract class SafeThread extends Thread {
    protected abstract void execute() throws IOException;

    public SafeThread() {
    }

    public SafeThread(String name) {
        super(name);
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            QGlobalExceptionHandler.handle(e);
        }
    }
}
