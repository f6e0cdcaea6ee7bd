/*
 * Exposes a file's length and last-modified time; IndexScanEntry caches both lazily.
 */
package norterex;

public interface FileStat {

  public long getLength();

  public long getLastModified();
}
