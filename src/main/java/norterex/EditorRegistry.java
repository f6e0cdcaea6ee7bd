package norterex;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Knows the living editors, so changed appearance settings can reach all of them.
 */
final class EditorRegistry {
	private static final Map<EditorPane, Boolean> editors = Collections.synchronizedMap(new WeakHashMap<EditorPane, Boolean>());

	private EditorRegistry() {
	}

	public static void register(EditorPane editor) {
		editors.put(editor, Boolean.TRUE);
	}

	/**
	 * Must run on the event thread.
	 */
	public static void refreshAll() {
		EditorPane[] all;
		synchronized (editors) {
			all = editors.keySet().toArray(new EditorPane[0]);
		}
		for (EditorPane editor : all) {
			editor.refreshAppearance();
		}
	}
}
