/*
 * Adds a message, which the merge dialog uses to remember the chosen ref name.
 */
package norterex;

public interface MergeOptions extends MergeModeModel {

    String getMessage();

    void setMessage(String message);
}
