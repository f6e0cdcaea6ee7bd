/*
 * Pairs a sameness test with a hash function for objects; two shared instances are offered as
 * constants.
 */
package norterex;

public interface HashingStrategy {
    public static final HashingStrategy IDENTITY = new IdentityEquivalence();
    
    public static final HashingStrategy EQUALITY = new EqualityEquivalence();
    
    public boolean same(Object a, Object b);
    
    public int hash(Object a);
}
