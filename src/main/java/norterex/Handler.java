package norterex;

/**
 * Callback that receives each HandlerInput passed to accept.
 */
public interface Handler {
    public void accept(HandlerInput r);
}
