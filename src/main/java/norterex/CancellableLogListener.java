/*
 * Forwards task progress and per-revision start messages to a Sink. Once a task is done, a
 * cancellation request on the Reporter becomes a CancelException.
 */
package norterex;

import lombok.SneakyThrows;

class CancellableLogListener implements TaskProgressMonitor {

   private final Sink output;
   private final Reporter cancelToken;

   public CancellableLogListener(Sink output, Reporter cancelToken) {
      this.output = output;
      this.cancelToken = cancelToken;
   }

   public void onProgress(double progress) {
      output.writeNumber(progress);
   }

   public void onTaskStart(long revision, String revision1, boolean processed) {
      // For example, revision 3 named abc that was not processed prints "Revision 3: abc
      // (skipped)".
      output.write("Revision " + revision + ": " + revision1 + (processed ? "" : " (skipped)"));
   }

   @SneakyThrows
   public void onDone() {
      if (cancelToken.isCancelled()) {
         throw new CancelException();
      }
   }
}
