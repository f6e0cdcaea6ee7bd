/*
 * Matches a pair of exactly two entries when either side is deleted, or when the two sides differ
 * in their file, tree, executable or absent flags or in object id. It always descends into
 * subtrees.
 */
package norterex;

final class ChangedEntryFilter implements TreeEntryPairFilter {

	public boolean matches(TreeEntryPair pair) {
		SvnDiagnostics.assertEqual(2, pair.size());
		TreeEntry ours = pair.getEntry(0);
		TreeEntry theirs = pair.getEntry(1);

		if (ours.isDeleted()) {
			return true;
		}

		if (theirs.isDeleted()) {
			return true;
		}

		return ours.isFile() != theirs.isFile()
				|| ours.isTree() != theirs.isTree()
				|| ours.isExecutable() != theirs.isExecutable()
				|| ours.isAbsent() != theirs.isAbsent()
				|| !ours.getObjectId().equals(theirs.getObjectId());
	}

	public boolean shouldRecurse(TreeEntryPair pair) {
		return true;
	}
}
