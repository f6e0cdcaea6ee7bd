/*
 * Keeps the sessions it was created with and indexes every session by its directory. getProvider
 * returns the cached session for a locator's root, or creates and caches a new one when none is
 * cached or the cached one is closed. releaseProvider closes any session except the initial ones.
 */
package norterex;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches one RepositorySession per root directory. Lookups are allowed only on the creating
 * thread.
 */
public class ProviderRegistry {
  private final ItemFactory factory;
  private final List providers;
  private final Map providersByFile;
  private final Thread creatorThread;

  public static ProviderRegistry create(RepositorySession provider) {
    ItemFactory factory = provider.getConfig();
    return new ProviderRegistry(factory, provider);
  }

  private ProviderRegistry(ItemFactory factory, RepositorySession... providers) {
    this.factory = factory;
    this.providers = Arrays.asList(providers);
    this.providersByFile = new HashMap();
    RepositorySession[] initial = providers;
    int count = providers.length;

    for (int i = 0; i < count; ++i) {
      RepositorySession provider = initial[i];
      // If two initial sessions share a directory, the later one wins in the map.
      this.providersByFile.put(provider.getDirectory(), provider);
    }

    this.creatorThread = Thread.currentThread();
  }

  public synchronized RepositorySession getProvider(RootedFileLocator locator) {
    Assert.check(this.creatorThread == Thread.currentThread());
    File rootFile = locator.getRoot();
    RepositorySession provider = (RepositorySession) this.providersByFile.get(rootFile);
    // A missing or closed session is replaced through the ItemFactory, and the new one overwrites
    // the map entry for that root.
    if (provider == null || provider.isClosed()) {
      provider = this.factory.create(locator);
      this.providersByFile.put(rootFile, provider);
    }

    return provider;
  }

  public synchronized void releaseProvider(RepositorySession provider) {
    // Initial sessions stay open; any other session passed in is closed, but its map entry stays
    // until getProvider finds it closed.
    if (this.providers.contains(provider)) {
      return;
    }

    provider.close();
  }
}
