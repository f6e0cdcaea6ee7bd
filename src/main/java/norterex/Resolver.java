package norterex;

/**
 * Decides which owner a line made of two joined lines belongs to.
 */
public interface Resolver {
	ResolvedItem resolve(Item c1, Item c2);
}
