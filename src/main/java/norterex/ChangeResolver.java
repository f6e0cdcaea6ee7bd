package norterex;

/** Resolver implementation that returns the first item's resolved value. */
public final class ChangeResolver implements Resolver {

    @Override
    public ResolvedItem resolve(Item c1, Item c2) {
        return c1.getResolved();
    }
}
