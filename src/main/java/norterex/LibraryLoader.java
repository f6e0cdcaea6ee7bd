/*
 * Keeps one shared, growable list of library directories, seeded when the class initializes from
 * where this class's code was loaded. The static initializer builds the instance, whose
 * constructor adds the parent directory of a jar file or the class directory itself. Later callers
 * append more directories and read them through a read-only view.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * collects directories for libraries, starting with the location of this class.
 */
public final class LibraryLoader
{
  private static final AppLogger log = LoggerFactory.getLogger("q.libraryLoader");
  private static final LibraryLoader instance;

  static
  {
    instance = new LibraryLoader();
  }

  /**
   * @return default instance
   */
  public static LibraryLoader getInstance()
  {
    return instance;
  }


  private final List libraryDirs = new ArrayList();

  private LibraryLoader()
  {
    initLibraryDirs();
  }

  public void addDirectory(@NotNull File dir)
  {
    libraryDirs.add(dir);
  }

  /**
   * @return the directories in the order they were added
   */
  @NotNull
  public List getDirectories()
  {
    return Collections.unmodifiableList(libraryDirs);
  }

  private void initLibraryDirs()
  {
    File classLocation = ClassResources.classLocation(getClass());
    // A code source that is not a file URL yields null, leaving the list empty.
    if(classLocation == null)
    {
      return;
    }
    else if(classLocation.isFile())
    {
      addDirectory(classLocation.getParentFile());
    }
    else
    {
      addDirectory(classLocation);
    }
  }
}
