package norterex;

final class ChangeDelegateFilter implements TreeEntryPairFilter {

	public boolean matches(TreeEntryPair pair) {
		return CHANGED.matches(pair);
	}

	public boolean shouldRecurse(TreeEntryPair pair) {
		// Descends unless ours is present while theirs is absent.
		return pair.getEntry(0).isAbsent() || !pair.getEntry(1).isAbsent();
	}
}
