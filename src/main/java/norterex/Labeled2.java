package norterex;

public interface Labeled2 {
  /**
   * Returns the display text of the implementing object.
   */
  String label();
}
