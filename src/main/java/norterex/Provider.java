package norterex;

/**
 * source for objects
 */
public interface Provider
{
  /**
   * @return provided object
   */
  Object produce();
}
