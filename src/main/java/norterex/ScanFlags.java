package norterex;

public interface ScanFlags {

   /**
    * Shared instance that reports no ignored files and is never cancelled.
    */
   public static final ScanFlags NONE = new NoScanFlags();

   boolean includesIgnored();

   boolean isCancelled();
}
