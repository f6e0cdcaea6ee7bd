/*
 * FileFilter whose accepts returns false for every simple name; ProjectRefreshListener hands it to
 * its base handler.
 */
package norterex;

final class NoFilesFilter implements FileFilter {
  public boolean accepts(String simpleName) {
    return false;
  }
}
