package norterex;

/**
 * A constant with a fixed id, compared by identity.
 */
public abstract class NamedConstant {
    private final String id;

    protected NamedConstant(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
