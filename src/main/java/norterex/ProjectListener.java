/*
 * Callbacks for one changed Project and for a general refresh.
 */
package norterex;

public interface ProjectListener {

    void onProjectChanged(Project project);

    void onRefresh();
}
