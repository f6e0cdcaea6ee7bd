/*
 * Runs GravatarCache.fetchLoop as the body of the named fetching thread.
 */
package norterex;

class FetchThread extends Thread {
  FetchThread(GravatarCache cache, String s) {
    super(s);
    this.cache = cache;
  }

  @Override
  public void run() {
    cache.fetchLoop();
  }

  final GravatarCache cache;
}
