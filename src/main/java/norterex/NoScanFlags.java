/*
 * Scan flags that never report an interrupt or a cancellation.
 */
package norterex;

final class NoScanFlags implements ScanFlags {
   public boolean isInterrupted() {
      return false;
   }

   public boolean isCancelled() {
      return false;
   }
}
