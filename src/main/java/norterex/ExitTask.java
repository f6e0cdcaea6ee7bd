/*
 * Queued through EdtGuard.invokeLater by an "exit" request; asks the dispatcher's view model
 * whether the application may quit.
 */
package norterex;

@SuppressWarnings({"UseOfSystemOutOrSystemErr"})
class ExitTask implements Runnable {
        final ClientHandler handler;
        
        ExitTask(ClientHandler handler) {
                this.handler = handler;
        }
        
        public void run() {
                handler.context.application().getViewModel().canQuit();
        }
        
}
