package norterex;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The application services a log window and its actions use.
 */
public interface ServiceLocator extends RebaseConfigurationSource, CommitViewFactory, CodecFactory {
  @NotNull
  Dispatcher getWindowManager();

  @NotNull
  RepositoryManager getRepositoryManager();

  @NotNull
  RepositoryFactory getRepositoryFactory();

  @NotNull
  RepositoryWindowManager getProjectManager();

  @NotNull
  ParentWindow getDefaultParentWindow();

  @NotNull
  Labeled getLabeled();

  /**
   * Runs background work of the log window.
   */
  @NotNull
  TaskExecutor getFileSystem();

  @NotNull
  TaskExecutor getUserInterface();

  @NotNull
  FileListenerRegistry getFileWatcher();

  /**
   * Told about files a log window command changed.
   */
  @NotNull
  FileChangeListener getExecutor();

  @NotNull
  OwnerContext getBuffer();

  @NotNull
  GravatarCache getTimeSource();

  @NotNull
  WindowAccelerators getLogAccelerators();

  @NotNull
  DateFormatSettings getDialogs();

  @NotNull
  DefaultViewer getTaskRunner();

  @NotNull
  ItemModel getCredentials();

  @NotNull
  ListenerRegistry getConfig();

  /**
   * The root directories of the open repositories.
   */
  @NotNull
  Set<File> getOpenRoots();

  /**
   * Bounds of the branch selection dialog.
   */
  @NotNull
  FrameState getBranchOptions();

  @NotNull
  DockingLayouts getLayoutStore();

  @NotNull
  WindowOpener getNotifier();

  @NotNull
  CompareProvider openSession(@NotNull RepoItemListener fileStatusWatcher, @NotNull CommandAcceptor historyTracker,
                              @NotNull FrameFactory preferences);
}
