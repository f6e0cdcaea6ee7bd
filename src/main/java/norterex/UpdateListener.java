/*
 * Notified when a project state update is queued and again when it has finished.
 */
package norterex;

public interface UpdateListener {
    void onBegin();

    void onEnd();
}
