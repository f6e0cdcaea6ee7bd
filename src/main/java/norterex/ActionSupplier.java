package norterex;

/**
 * Supplies its result as an action through getResult().
 */
public interface ActionSupplier {
    BaseAction getResult();
}
