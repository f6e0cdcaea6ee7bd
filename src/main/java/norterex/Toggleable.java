package norterex;

/**
 * An option that is either on or off.
 */
public interface Toggleable {
	boolean isEnabled();

	void setEnabled(boolean enabled);
}
