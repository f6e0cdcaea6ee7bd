package norterex;

/**
 * Both flags are always false.
 */
final class NoScanFlags implements ScanFlags {
   public boolean includesIgnored() {
      return false;
   }

   public boolean isCancelled() {
      return false;
   }
}
