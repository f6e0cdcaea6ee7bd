/*
 * Queued by an "open-frame" request: a resolved Project is reported to the context's project
 * listener as changed, while a null one, from a request without parameters, makes the listener
 * refresh instead.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class OpenFrameTask implements Runnable {
        @NotNull
        final ClientHandler handler;
        @Nullable
        final Project frame;
        
        OpenFrameTask(ClientHandler handler, @Nullable Project frame) {
                this.handler = handler;
                this.frame = frame;
        }
        
        public void run() {
                final ProjectListener updater = handler.context.updater();
                if (frame != null) {
                        updater.onProjectChanged(frame);
                }
                else {
                        updater.onRefresh();
                }
        }
}
