package norterex;

/**
 * A stored project as the project list sees it.
 */
public interface ProjectMeta extends Persistable {
	String getName();

	void setName(String name);
}
