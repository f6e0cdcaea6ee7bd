package norterex;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * gets resource for classes, i. e. file-system resources visible to the given class
 */
public class ClassResources
{
  //not meant to be instantiated
  private ClassResources()
  {
  }

  /**
   * gets the location of the current class
   *
   * @param cls class to find the location of
   * @return file of the code source of the class, <code>null</code> if it is not a file URL
   */
  public static File classLocation(Class cls)
  {
    LoggerFactory.getLogger("q.classUtils").debug("class = " + cls);

    URL url = cls.getProtectionDomain().getCodeSource().getLocation();
    LoggerFactory.getLogger("q.classUtils").debug("url = " + url);

    try
    {
      // Jar and other non-file URLs cannot be mapped to a File, so the caller gets null.
      if(!Comparisons.equal(url.getProtocol(), "file"))
      {
        //only file: URLs are supported
        return null;
      }
      else
      {
        // URL paths are percent-encoded; decoding turns "%20" back into a space.
        String path = URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8");
        File file = new File(path);
        LoggerFactory.getLogger("q.classUtils").debug("file = " + file);
        return file;
      }
    }
    catch(UnsupportedEncodingException e)
    {
      // Every JVM supports UTF-8, so this branch is not expected to run.
      Assert.impossible(e);
      return null;
    }
  }

  /**
   * gets the path name of a resource associated with a class
   *
   * @param cls  class for the resource
   * @param name name of the resource relative to the class
   * @return path-name for the resource
   */
  public static String resourcePath(Class cls, String name)
  {
    String className = cls.getPackage().getName();
    // Exact capacity: package name, one slash, resource name. For package "a.b" and name "x" the
    // result is "a/b/x".
    final int bufferLength = className.length() + 1 + name.length();
    StringBuilder path = new StringBuilder(bufferLength);
    path.append(className);
    StringUtils2.replace(path, '.', '/');
    path.append('/');
    path.append(name);

    return path.toString();
  }

  /**
   * gets a resource bundle in the package of the given class
   *
   * @param cls      class to provide the package
   * @param basename basename for the bundle
   * @return resource bundle with properties in the given package
   */
  public static ResourceBundle loadBundle(Class cls, String basename)
  {
    String path = resourcePath(cls, basename);
    try
    {
      return ResourceBundle.getBundle(path);
    }
    catch(MissingResourceException e)
    {
      LoggerFactory.getLogger("q.classUtils").warn("Could not load resource " + path);
      // Rethrown after logging, so callers still see the missing bundle.
      throw e;
    }
  }
}
