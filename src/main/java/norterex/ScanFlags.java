package norterex;

public interface ScanFlags {

   /**
    * Shared instance that reports neither ignored nor untracked files.
    */
   public static final ScanFlags NONE = new NoScanFlags();

   boolean includesIgnored();

   boolean includesUntracked();
}
