/*
 * Immutable bundle of ten services handed to a merge view when it is built. The constructor
 * rejects each null argument with an IllegalArgumentException that names its zero-based position.
 * Because of that, the getters' null branches cannot be reached and only restate the @NotNull
 * contract. MergePanel reads every getter except getClock and spreads the values over its
 * controller, grouper and session.
 */
package norterex;

public final class ViewContext {
  /**
   * Given to LineGrouper as the source of the conflict start, separator and end tests.
   */
  private final LayoutConfig config;
  /**
   * Asked by MergePanel.canClose when unsaved changes have no pending save.
   */
  private final ChangeChecker changeChecker;
  /**
   * Passed by MergePanel straight to the MergeController constructor, like fileFilter, logStore
   * and eventBus.
   */
  private final DiffOptions diffOptions;
  private final FileFilter fileFilter;
  /**
   * MergePanel wraps this with PresenterWrapper.of and gives the held value to its
   * MergeController.
   */
  private final PresenterWrapper presenterHolder;
  /**
   * MergePanel keeps this and hands it to its MergeSession.
   */
  private final WindowAccelerators repository;
  private final EditorContext logStore;
  private final Options eventBus;
  /**
   * Only returned by getClock; MergePanel never reads it.
   */
  private final FrameState clock;
  /**
   * MergePanel keeps this and hands it to its MergeSession.
   */
  private final FileCache fileCache;

  /**
   * Checks run in parameter order, so only the first null is reported. For example, null
   * diffOptions and null clock together report Argument 2.
   */
  public ViewContext(LayoutConfig config, ChangeChecker changeChecker, DiffOptions diffOptions, FileFilter fileFilter, PresenterWrapper presenterHolder, WindowAccelerators repository, EditorContext logStore, Options eventBus, FrameState clock, FileCache fileCache) {
    if (config == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (changeChecker == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (diffOptions == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (fileFilter == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else if (presenterHolder == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else if (repository == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    } else if (logStore == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    } else if (eventBus == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    } else if (clock == null) {
      throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
    } else if (fileCache == null) {
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    } else {
      this.config = config;
      this.changeChecker = changeChecker;
      this.diffOptions = diffOptions;
      this.fileFilter = fileFilter;
      this.presenterHolder = presenterHolder;
      this.repository = repository;
      this.logStore = logStore;
      this.eventBus = eventBus;
      this.clock = clock;
      this.fileCache = fileCache;
    }
  }

  /**
   * Each getter returns the stored reference itself; no copy is made.
   */
  public LayoutConfig getConfig() {
    LayoutConfig config = this.config;
    if (config == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return config;
    }
  }

  public ChangeChecker getChangeChecker() {
    ChangeChecker changeChecker = this.changeChecker;
    if (changeChecker == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return changeChecker;
    }
  }

  public DiffOptions getDiffOptions() {
    DiffOptions diffOptions = this.diffOptions;
    if (diffOptions == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return diffOptions;
    }
  }

  public FileFilter getFileFilter() {
    FileFilter fileFilter = this.fileFilter;
    if (fileFilter == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return fileFilter;
    }
  }

  /**
   * Returns the wrapper given at construction; MergePanel wraps it again with PresenterWrapper.of
   * before calling get.
   */
  public PresenterWrapper getPresenterHolder() {
    PresenterWrapper presenterHolder = this.presenterHolder;
    if (presenterHolder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return presenterHolder;
    }
  }

  public WindowAccelerators getRepository() {
    WindowAccelerators repository = this.repository;
    if (repository == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return repository;
    }
  }

  public EditorContext getLogStore() {
    EditorContext logStore = this.logStore;
    if (logStore == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return logStore;
    }
  }

  public Options getEventBus() {
    Options eventBus = this.eventBus;
    if (eventBus == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return eventBus;
    }
  }

  public FrameState getClock() {
    FrameState clock = this.clock;
    if (clock == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return clock;
    }
  }

  public FileCache getFileCache() {
    FileCache fileCache = this.fileCache;
    if (fileCache == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return fileCache;
    }
  }
}
