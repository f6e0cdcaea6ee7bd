package norterex;

/**
 * Callback that receives a single text message.
 */
public interface MessageListener {

    void onMessage(String message);
}
