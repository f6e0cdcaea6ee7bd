package norterex;

import java.util.AbstractSet;

/**
 * Base of the project's own collections of unique elements; subclasses supply the storage
 * (iterator, size, add).
 */
public abstract class BaseCollection extends AbstractSet {
}
