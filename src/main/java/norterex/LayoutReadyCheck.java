package norterex;

/**
 * Checks whether the layout phase is ready and can be terminated.
 */
class LayoutReadyCheck implements Provider {
  final LogPager owner;

  /**
   * Creates a new instance.
   */
  LayoutReadyCheck(LogPager owner) {
    this.owner = owner;
  }

  /**
   * Loads entries and resets count and lastTime first. Returns true when there is no next entry,
   * or when its commit is not yet in seenKeys.
   */
  public Boolean produce() {
    owner.loadEntries();
    owner.count = 0;
    owner.lastTime = System.currentTimeMillis();
    RefLabelIcon nextLabel = owner.findNextEntry();
    if (nextLabel == null) {
      return Boolean.TRUE;
    }
    RefGraphNode nr = nextLabel.getNode();
    final boolean contains = owner.seenKeys.contains(nr.getCommit());
    return !contains;
  }
}
