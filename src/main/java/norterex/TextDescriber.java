package norterex;

/**
 * Single-method contract returning a text description for an ActionId.
 */
public interface TextDescriber {

  String describe(ActionId id);

}
