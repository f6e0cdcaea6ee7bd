package norterex;

/**
 * Supplies its result as an Action2 through getResult().
 */
public interface ResultSupplier2 {
    Action2 getResult();
}
