/*
 * Callbacks that ChangeDispatcher forwards to each registered handler: property claiming and
 * recording, attribute lookup, tree entry and exit during walks, and dry-run switching.
 */
package norterex;

import java.util.Map;

public interface PropertyHandler {

	boolean isSpecialProperty(String name);

	void applyLinks(NodeHandler dir, String path);

	Map getAttributes(NodeHandler nh, String path);

	void collectLinks(NodeHandler handler, String path);

	void recordProperty(NodeHandler handler, String path, String name,
			String value);

	void onTreeId(CommitHash id);

	void enterTree(NodeHandler handler, String path);

	void leaveTree(NodeHandler handler, String path);

	void visitEntry(NodeHandler handler, String path);

	void setDryRun(boolean dryRun);
}
