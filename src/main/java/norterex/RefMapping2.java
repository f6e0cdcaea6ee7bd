package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * git-svn branch mapping. The source is required; the mapped target may be null and is what getRef
 * returns.
 */
public class RefMapping2 implements RefProvider2 {

	private final RefName2 source;
	private final RefName2 target;

	public RefMapping2(@NotNull RefName2 source, RefName2 target) {
		if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		this.source = source;
		this.target = target;
	}

	public @NotNull RefName2 getSource() {
		RefName2 source = this.source;
		if (source == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return source;
	}

	public RefName2 getRef() {
		return this.target;
	}

	public String toString() {
        // Prints "null" when there is no target.
        return this.source + " " + (this.target);
	}

}
