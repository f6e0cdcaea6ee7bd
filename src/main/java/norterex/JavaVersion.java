package norterex;

/**
 * JavaVersion and vendor properties
 */
public class JavaVersion
{
  /**
   * Computed once when the class loads.
   */
  private static final boolean atLeastJava16 = isVersionAtLeast("1.6");

  /**
   * @return java version string
   */
  public static String javaVersion()
  {
    return System.getProperty("java.version");
  }

  /**
   * @return whether the JRE runs on Java 1.6 at least
   */
  public static boolean isJava16OrLater()
  {
    return atLeastJava16;
  }

  /**
   * @param reference the reference version (e. g. 1.5)
   * @return checks whether the current version is at least the given version
   */
  public static boolean isVersionAtLeast(String reference)
  {
    String actual = javaVersion();

    // "1.6.0_20-ea" is cut at '-' to "1.6.0_20", then at '_' to "1.6.0".
    int javaVersionFrom = actual.indexOf('-');
    String base = truncateAt(actual, javaVersionFrom);
    int iceVersionFrom = base.indexOf('_');
    // Missing numbers count as zero, so "1.6.0" is at least "1.6", and "9" is too, since 9 > 1.
    return Comparisons.compareVersions(truncateAt(base, iceVersionFrom), reference) >= 0;
  }


  /**
   * @return <code>true</code> if the VM vendor is unknown or the Free Software Foundation, or if the runtime name
   *         is unknown or mentions IcedTea or OpenJDK
   */
  public static boolean isOpenJdk()
  {
    String vendor = System.getProperty("java.vm.vendor");

    // A missing vendor property counts as OpenJDK.
    if(vendor == null || vendor.startsWith("Free Software Foundation"))
    {
      return true;
    }
    else
    {
      String vm = System.getProperty("java.runtime.name");
      if(vm == null)
      {
        return true;
      }
      else
      {
        vm = vm.toLowerCase();
        return vm.contains("icedtea") || vm.contains("openjdk");
      }
    }
  }

  //not meant to be instantiated
  private JavaVersion()
  {
  }

  private static String truncateAt(String base, int firstIceVersion)
  {
    // A negative index means no separator, so the string is kept whole.
    return firstIceVersion < 0 ? base : base.substring(0, firstIceVersion);
  }
}
