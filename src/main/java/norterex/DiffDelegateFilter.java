package norterex;

final class DiffDelegateFilter implements TreeEntryPairFilter {
	public boolean matches(TreeEntryPair pair) {
		return ACCEPT_ALL.matches(pair);
	}

	public boolean shouldRecurse(TreeEntryPair pair) {
		// Descends unless ours is present while theirs is absent.
		return pair.getEntry(0).isAbsent() || !pair.getEntry(1).isAbsent();
	}
}
