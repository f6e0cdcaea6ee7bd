package norterex;

/**
 * source for objects
 */
public interface Provider<T>
{
  /**
   * @return provided object
   */
  T produce();
}
