/*
 * Holds a JGit DirCache for one index file, read on the first getCache call and kept until
 * invalidate drops it. refresh re-reads a loaded cache in place and does nothing before the first
 * load; read errors come out as BaseException. hasConflicts scans every entry for a stage above
 * zero, which marks an unmerged path.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import lombok.SneakyThrows;

public class IndexCache {

  @NotNull
  private final File indexFile;

  @NotNull
  private final FS fs;

  @Nullable
  private DirCache cache;

  public IndexCache(File indexFile, FS fs) {
    super();
    this.indexFile = indexFile;
    this.fs = fs;
  }

  @SneakyThrows
  public DirCache getCache() {
    if (cache == null) {
      DirCache cache = new DirCache(indexFile, fs);
      try {
        cache.read();
      }
      catch (IOException e) {
        throw new BaseException(e);
      }
      // Assigned only after a successful read, so a failed read leaves nothing cached and the next
      // call tries again.
      this.cache = cache;
    }
    return cache;
  }

  public boolean hasConflicts() {
    DirCache cache = getCache();
    for (int i = 0; i < cache.getEntryCount(); i++) {
      if (cache.getEntry(i).getStage() > 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidate() {
    cache = null;
  }

  @SneakyThrows
  public void refresh() {
    if (cache == null) {
      return;
    }
    try {
      cache.read();
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
  }
}
