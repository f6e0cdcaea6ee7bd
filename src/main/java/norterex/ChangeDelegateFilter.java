package norterex;

final class ChangeDelegateFilter implements TreeFilter2 {

	public boolean matches(TreeEntryPair pair) {
		return CHANGED.matches(pair);
	}

	public boolean shouldRecurse(TreeEntryPair pair) {
		// Descends unless ours is invalid while theirs is valid.
		return pair.getEntry(0).isValid() || !pair.getEntry(1).isValid();
	}
}
