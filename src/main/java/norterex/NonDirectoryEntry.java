/*
 * An ignore pattern built from a line like its parent, whose isNonEmpty always reports false.
 */
package norterex;

final class NonDirectoryEntry extends IgnorePattern {
  NonDirectoryEntry(String line) {
    super(line);
  }
  
  @Override
  public boolean isNonEmpty() {
    return false;
  }
}
