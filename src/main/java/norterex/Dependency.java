package norterex;

/**
 * A field whose state follows whether another field is selected.
 */
public interface Dependency {
	void update( boolean sourceSelected );
}
