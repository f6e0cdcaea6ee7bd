/*
 * Watches directory trees with one WatchService and records, per watched root, the relative paths
 * changed below it until a subclass reads, replaces or clears them. The first watch starts the
 * service and a daemon thread. watch registers every directory of the root's tree. The thread
 * takes signalled keys, maps each to its directory and hands each event to every watched root
 * containing that directory, so nested roots both record it. All maps are guarded by the handler's
 * monitor, which the public methods and the event thread both take.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Watches directory trees and collects the files changed below each watched root until a
 * subclass takes them. Changes to files whose simple name the filter accepts are not recorded.
 */
public abstract class BaseRefreshHandler {
  private static final AppLogger LOG = LoggerFactory.getLogger("norterex.refresh.watcher");

  private final FileFilter ignoredNames;
  /**
   * Outstanding watch calls per root; a root is present only while its count is at least one.
   */
  private final Map<File, Integer> watchCounts = new HashMap<File, Integer>();
  /**
   * Its keys are the roots events are matched against, so a root without an entry records nothing.
   */
  private final Map<File, Set<ResolvedFile>> changedFiles = new HashMap<File, Set<ResolvedFile>>();
  /**
   * For each key, the watched root and the directory the key watches.
   */
  private final Map<WatchKey, File[]> keys = new HashMap<WatchKey, File[]>();
  /**
   * Created on the first watch and shared by every later root.
   */
  private WatchService service;

  protected BaseRefreshHandler(@NotNull FileFilter ignoredNames, @NotNull RefreshOptions options) {
    this.ignoredNames = ignoredNames;
  }

  /**
   * Starts watching root and everything below it. Roots are counted, so each watch needs its own
   * unwatch.
   */
  public final synchronized void watch(@NotNull File root) {
    Integer count = watchCounts.get(root);
    // Example: the first call stores 1 and registers; a second stores 2 and returns, the tree
    // being registered already.
    watchCounts.put(root, count == null ? 1 : count + 1);
    if (count != null) {
      return;
    }
    changedFiles.put(root, new HashSet<ResolvedFile>());
    // On an IOException the root stays counted with its set, so directories registered before the
    // failure still report.
    try {
      if (service == null) {
        service = root.toPath().getFileSystem().newWatchService();
        Thread thread = new Thread(new Runnable() {
          public void run() {
            processEvents();
          }
        }, "File-Watcher");
        // Daemon, so the blocking take() does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
      }
      registerTree(root, root);
    }
    catch (IOException e) {
      LOG.warn("Could not watch " + root + ": " + e.getMessage());
    }
  }

  public final synchronized void unwatch(@NotNull File root) {
    Integer count = watchCounts.get(root);
    if (count == null) {
      return;
    }
    // A count of 3 becomes 2 here; only a count of 1 goes on to drop the root.
    if (count > 1) {
      watchCounts.put(root, count - 1);
      return;
    }
    watchCounts.remove(root);
    changedFiles.remove(root);
    for (Iterator<Map.Entry<WatchKey, File[]>> it = keys.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<WatchKey, File[]> entry = it.next();
      // A key whose directory also lies under another still-watched root is handed to that root
      // rather than cancelled; with several matches the last one iterated wins.
      if (entry.getValue()[0].equals(root)) {
        File other = null;
        for (File watched : watchCounts.keySet()) {
          if (entry.getValue()[1].toPath().startsWith(watched.toPath())) {
            other = watched;
          }
        }
        if (other != null) {
          entry.getValue()[0] = other;
          continue;
        }
        entry.getKey().cancel();
        it.remove();
      }
    }
  }

  /**
   * The files changed below root since they were last cleared, or null when root isn't watched.
   */
  @Nullable
  protected final synchronized Set getFiles(@NotNull File root) {
    Set<ResolvedFile> files = changedFiles.get(root);
    // A copy, so the caller may iterate while the watcher thread adds.
    return files != null ? new HashSet<ResolvedFile>(files) : null;
  }

  /**
   * Replaces the changed files of a watched root by the given paths below it.
   */
  protected final synchronized void setFiles(@NotNull File root, @NotNull Collection paths) {
    Set<ResolvedFile> files = changedFiles.get(root);
    if (files == null) {
      return;
    }
    files.clear();
    // Each element must be a RepoPath.
    for (Object path : paths) {
      files.add(new ResolvedFile(root, (RepoPath) path));
    }
  }

  protected final synchronized void clear(@NotNull File root) {
    Set<ResolvedFile> files = changedFiles.get(root);
    if (files != null) {
      files.clear();
    }
  }

  private void registerTree(final File root, File dir) throws IOException {
    Files.walkFileTree(dir.toPath(), new SimpleFileVisitor<Path>() {
      @Override
      public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
        // Each directory needs its own key, since a key reports only its directory's direct
        // entries.
        WatchKey key = path.register(service, StandardWatchEventKinds.ENTRY_CREATE,
                                     StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
        keys.put(key, new File[]{root, path.toFile()});
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult visitFileFailed(Path path, IOException e) {
        // Skipping unreadable entries keeps one failure from aborting the walk.
        return FileVisitResult.CONTINUE;
      }
    });
  }

  private void processEvents() {
    while (true) {
      WatchKey key;
      try {
        // Blocks until a key is signalled; an interrupt ends the thread.
        key = service.take();
      }
      catch (InterruptedException e) {
        return;
      }
      synchronized (this) {
        File[] rootAndDir = keys.get(key);
        // Keys dropped from the map may still be signalled; their events are skipped but the key
        // is still reset.
        if (rootAndDir != null) {
          for (WatchEvent event : key.pollEvents()) {
            for (File root : changedFiles.keySet()) {
              if (rootAndDir[1].toPath().startsWith(root.toPath())) {
                onEvent(root, rootAndDir[1], event);
              }
            }
          }
        }
        // Reset re-arms the key; false means it is cancelled or its directory is gone, so the
        // mapping is dropped.
        if (!key.reset()) {
          keys.remove(key);
        }
      }
    }
  }

  /**
   * Lost events make the whole root count as changed.
   */
  private void onEvent(File root, File dir, WatchEvent event) {
    Set<ResolvedFile> files = changedFiles.get(root);
    if (files == null) {
      return;
    }
    if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
      // An overflow records RepoPath.ROOT, marking the whole root as changed.
      files.add(new ResolvedFile(root, RepoPath.ROOT));
      return;
    }
    String name = event.context().toString();
    if (ignoredNames.accepts(name)) {
      return;
    }
    File file = new File(dir, name);
    RepoPath path = RepoPathUtils.relativePath(root, file);
    if (path == null) {
      return;
    }
    files.add(new ResolvedFile(root, path));
    // A newly created directory is registered with its subtree so later changes inside it are
    // seen.
    if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE && file.isDirectory()) {
      try {
        registerTree(root, file);
      }
      catch (IOException e) {
        LOG.warn("Could not watch " + file + ": " + e.getMessage());
      }
    }
  }
}
