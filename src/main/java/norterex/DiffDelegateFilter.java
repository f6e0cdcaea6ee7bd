package norterex;

final class DiffDelegateFilter implements TreeFilter2 {
	public boolean matches(TreeEntryPair pair) {
		return ACCEPT_ALL.matches(pair);
	}

	public boolean shouldRecurse(TreeEntryPair pair) {
		// Descends unless ours is invalid while theirs is valid.
		return pair.getEntry(0).isValid() || !pair.getEntry(1).isValid();
	}
}
