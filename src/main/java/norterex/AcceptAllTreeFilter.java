/*
 * Tree filter that matches every entry pair and always descends into subtrees.
 */
package norterex;

final class AcceptAllTreeFilter implements TreeEntryPairFilter {

	public boolean matches(TreeEntryPair pair) {
		return true;
	}

	public boolean shouldRecurse(TreeEntryPair pair) {
		return true;
	}
}
