package norterex;

/**
 * Creates a dialog; run on the event dispatch thread.
 */
public interface DialogProducer extends Provider<DialogContent> {
	DialogContent produce();
}
