/*
 * Orders File objects by their names alone through FileNames.compareNames, ignoring parent paths;
 * FileTree.listFiles sorts each directory listing with it.
 */
package norterex;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
  final FileTree tree;

  FileNameComparator(FileTree tree) {
    this.tree = tree;
  }

  public int compareFileNames(File f1, File f2) {
    String n1 = f1.getName();
    String n2 = f2.getName();
    return FileNames.compareNames(n1, n2);
  }

  public int compare(Object o1, Object o2) {
    // Both arguments are cast to File, so any other type throws ClassCastException.
    File f1 = (File) o1;
    File f2 = (File) o2;
    return compareFileNames(f1, f2);
  }
}
