package norterex;

/**
 * Supplies its result as an action through getResult().
 */
public interface ResultSupplier2 {
    BaseAction getResult();
}
