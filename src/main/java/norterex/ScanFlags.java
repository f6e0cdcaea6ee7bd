package norterex;

public interface ScanFlags {

   /**
    * Shared instance that is never interrupted or cancelled.
    */
   public static final ScanFlags NONE = new NoScanFlags();

   boolean isInterrupted();

   boolean isCancelled();
}
