package norterex;

/**
 * source for objects
 */
public interface Factory
{
  /**
   * @return created object
   */
  Object create();
}
