/*
 * Immutable set of four change flags for one file. Instances are made only through create, so
 * equal flag combinations share one instance.
 */
package norterex;

class ContentStatus {

  /**
   * One slot for each combination of the four flags, filled the first time that combination is
   * requested.
   */
  private static final ContentStatus[] cache = new ContentStatus[16]; 

  private final boolean contentChanged;
  private final boolean contentVerified;
  private final boolean modeChanged;
  private final boolean treeChanged;

  public static ContentStatus create(boolean contentChanged, boolean contentVerified, boolean modeChanged, boolean treeChanged) {
    // Each flag sets one bit: contentChanged 1, contentVerified 2, modeChanged 4, treeChanged 8.
    // For example, content and mode changed give key 5, and all sixteen keys fit the array.
    int key = (contentChanged ? 1 : 0) | (contentVerified ? 2 : 0) | (modeChanged ? 4 : 0) | (treeChanged ? 8 : 0);
    if (cache[key] == null) {
      cache[key] = new ContentStatus(contentChanged, contentVerified, modeChanged, treeChanged);
    }
    return cache[key];
  }

  private ContentStatus(boolean contentChanged, boolean contentVerified, boolean modeChanged, boolean treeChanged) {
    this.contentChanged = contentChanged;
    this.contentVerified = contentVerified;
    this.modeChanged = modeChanged;
    this.treeChanged = treeChanged;
  }

  public boolean isContentChanged() {
    return contentChanged;
  }

  public boolean isContentVerified() {
    return contentVerified;
  }

  public boolean isModeChanged() {
    return modeChanged;
  }

  public boolean isTreeChanged() {
    return treeChanged;
  }
}
