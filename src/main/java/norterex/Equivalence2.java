package norterex;

/**
 * Objects that are the same must produce equal hashes.
 */
public interface Equivalence2 {
    public static final Equivalence2 IDENTITY = new IdentityEquivalence();
    
    public static final Equivalence2 EQUALITY = new EqualityEquivalence();
    
    public boolean same(Object a, Object b);
    
    public int hash(Object a);
}
