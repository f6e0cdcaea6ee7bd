package norterex;

/**
 * Base for references that carry a name fixed at construction.
 */
public abstract class NamedRef2 {

    private final String name;

    protected NamedRef2(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
