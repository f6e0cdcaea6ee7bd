/*
 * Immutable ref mapping: a copied branch map, or null for the "matching" branches, plus the
 * tracking and push-as-new flags; toString prints all three.
 */
package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A ref mapping given by a map of branches; null means all "matching" branches.
 */
public final class BranchRefMapping implements RefMapping {
	@Nullable
	private final Map refs;
	private final boolean configureTracking;
	private final boolean pushAsNew;

	public BranchRefMapping(@Nullable Map refs, boolean configureTracking, boolean pushAsNew) {
		// The LinkedHashMap copy keeps the caller's order and is unaffected by later changes to
		// the caller's map; the wrapper blocks changes through getRefs.
		this.refs = refs != null ? Collections.unmodifiableMap(new LinkedHashMap(refs)) : null;
		this.configureTracking = configureTracking;
		this.pushAsNew = pushAsNew;
	}

	@Nullable
	public Map getRefs() {
		return refs;
	}

	public boolean isConfigureTracking() {
		return configureTracking;
	}

	public boolean isPushAsNew() {
		return pushAsNew;
	}

	public String toString() {
		return "refs=" + (refs != null ? refs.toString() : "matching") + ";configureTracking=" + configureTracking
				+ ";pushAsNew=" + pushAsNew;
	}
}
