/*
 * Maps commit ids to graph nodes, one node per id; adding a node whose id is already present
 * replaces the earlier node.
 */
package norterex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class NodeIndex extends RefNodeLinkAccessor {
	private final Map nodesByRef = new HashMap();

	public Set getNodes() {
		// Both getNodes and snapshot return copies of the current contents.
		return new HashSet(nodesByRef.values());
	}

	public void addNode(RefGraphNode node) {
		nodesByRef.put(node.getCommit(), node);
	}

	public void clearNodes() {
		nodesByRef.clear();
	}

	public Map snapshot() {
		return new HashMap(nodesByRef);
	}

	public RefGraphNode findNode(CommitId commitId) {
		return (RefGraphNode) nodesByRef.get(commitId);
	}

	public int countNodes() {
		return nodesByRef.size();
	}
}
