/*
 * Creates the ManagedFrame that shows a given BasePanel; each implementation picks the concrete
 * frame type.
 */
package norterex;

public interface FrameFactory {
	ManagedFrame create(BasePanel panel);
}
