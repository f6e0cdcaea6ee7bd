/*
 * Fans out property and tree-walk events to an ordered list of PropertyHandler objects, and
 * forwards path additions and removals to a ChangeRecorder. Handlers are called in the order
 * addHandler registered them, with two exceptions: mergeAttributes walks them backwards, and
 * dispatchProperty stops at the first handler that claims a property name. The cache, recorder,
 * location and revision are fixed at construction. The two-argument constructor falls back to
 * StatusCache.NULL_CACHE and ChangeRecorder.NO_OP, and the no-argument one also uses a null
 * location and revision -1.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChangeDispatcher {
	
	/**
	 * Raw list of PropertyHandler; insertion order decides dispatch priority.
	 */
	private final List handlers;
	private StatusCache statusCache;
	private BranchBinding location;
	private long timestamp;
	private ChangeRecorder recorder;

	public ChangeDispatcher() {
		this(null, -1);
	}
	
	public ChangeDispatcher(final BranchBinding location, final long revision) {
		this(StatusCache.NULL_CACHE, ChangeRecorder.NO_OP, location, revision);
	}
	
	public ChangeDispatcher(StatusCache cache, ChangeRecorder recorder, BranchBinding location, final long revision) {
		this.statusCache = cache;
		this.recorder = recorder;
		this.location = location;
		this.timestamp = revision;
		this.handlers = new ArrayList();
	}

	public void onTreeId(CommitHash treeId) {
		Iterator i = handlers.iterator();
		while (i.hasNext()) {
			((PropertyHandler) i.next()).onTreeId(treeId);
		}
	}

	public Map mergeAttributes(NodeHandler nh, String s) {
		Map result = new HashMap();
		// Walking from last to first lets earlier-added handlers overwrite later ones: with
		// handlers [A, B] both returning key "k", B's value is put first and A's then replaces it.
		for (int i = handlers.size() - 1; i >= 0; i--) {
			Map map2 = ((PropertyHandler) handlers.get(i)).getAttributes(nh, s);
			result.putAll(map2);
		}
		return result;
	}

	public void diffEntries(final NodeHandler node, final String path, final TreeEntry before, final TreeEntry after) {
		final Map atts1 = before.getAttributes();
		final Map atts2 = after.getAttributes();
		Iterator i = atts1.keySet().iterator();
		while (i.hasNext()) {
			String name = (String) i.next();
			String newValue = (String) atts2.get(name);
			// A null here means after lacks the attribute or maps it to null, so handlers see a
			// removal as a null value.
			if (newValue == null) {
				dispatchProperty(node, path, name, null);
				continue;
			}
			// Attributes whose value is unchanged are not dispatched at all.
			if (newValue.equals((String) atts1.get(name)))
				continue;
			dispatchProperty(node, path, name, newValue);
		}
		// Attributes that only after has are dispatched here; the first loop covered the rest.
		for (i = atts2.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			if (atts1.containsKey(name))
				continue;
			dispatchProperty(node, path, name, (String) atts2.get(name));
		}
	}

	public void dispatchProperty(final NodeHandler node, final String path, final String name, final String value) {
		for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
			PropertyHandler handler = (PropertyHandler) iterator.next();
			// Only the first handler that claims the name records it; later handlers never see it,
			// so registration order matters when two handlers claim the same name.
			if (handler.isSpecialProperty(name)) {
				handler.recordProperty(node, path, name, value);
				break;
			}
		}
	}

	public NodeHandler collectAll(NodeHandler root, String path) {
		// Every handler collects from root before its path is cleared and it is reopened, so root
		// is handed back ready for a fresh pass.
		for (Iterator i = handlers.iterator(); i.hasNext();)
			((PropertyHandler) i.next()).collectLinks(root, path);
		root.setPath((String) null);
		root.open();
		return root;
	}

	public void addHandler(PropertyHandler handler) {
		handlers.add(handler);
	}

	public Collection listUnchanged(NodeHandler handler, String s) {
		// Answers from the location and revision given at construction.
		return statusCache.listUnchanged(location, timestamp);
	}

	public void addPath(NodeHandler node, String path) {
		recorder.recordAdd(path);
	}

	public void removePath(NodeHandler node, String path) {
		Iterator iterator = handlers.iterator();
		while (iterator.hasNext()) {
			PropertyHandler handler = (PropertyHandler) iterator.next();
			// All handlers leave the tree before the recorder logs the removal.
			handler.leaveTree(node, path);
		}
		recorder.recordRemove(path);
	}

	public void applyAll(NodeHandler handler, String path) {
		Iterator i = handlers.iterator();
		while (i.hasNext()) {
			((PropertyHandler) i.next()).applyLinks(handler, path);
		}
	}

	public void start() {
	}

	public void enterAll(NodeHandler nh, String path) {
		Iterator iterator = handlers.iterator();
		while (iterator.hasNext()) {
			((PropertyHandler) iterator.next()).enterTree(nh, path);
		}
	}

	public void visitAll(NodeHandler handler, String path) {
		Iterator i = handlers.iterator();
		while (i.hasNext()) {
			((PropertyHandler) i.next()).visitEntry(handler, path);
		}
	}

	public void setDryRun(boolean dryRun) {
		Iterator i = handlers.iterator();
		while (i.hasNext()) {
			((PropertyHandler) i.next()).setDryRun(dryRun);
		}
	}
}
