/*
 * Table column that labels each ref's kind and sorts refs by a rank for that kind.
 */
package norterex;

/**
 * Provides the text for the column displaying the type of a ref (current branch,
 * local branch, remote branch, or tag).
 */
public final class RefTypeColumn extends TextColumn {
	
    public RefTypeColumn()
    {
        super("Type");
    }

    public String typeLabel(CommitRef ref)
    {
        switch (typeRank(ref))
        {
            case 1:
                return "Tag";

            case 2:
                return "Remote Branch";

            case 3:
                return "Local Branch";

            case 4:
                return "Local Branch (Current)";

            default:
                return null;
        }
    }

    /**
     * The rank comparison is negated before applyOrder, so the base order runs from rank 4 down to
     * 1. For example, the current branch (4) comes before a tag (1).
     */
    public int compareTypes(CommitRef a, CommitRef b, boolean ascending)
    {
        return Comparisons.applyOrder(-1 * Comparisons.compareInts(typeRank(a), typeRank(b)), ascending);
    }

    /**
     * Checks run in the same order as the name column's icons, so a ref that is both a branch and
     * HEAD ranks 3, not 4. Unknown kinds throw.
     */
    private int typeRank(CommitRef ref)
    {
		if ( ref.isBranch() ) {
			return 3;
		}
        else if ( ref.isRemote() ) {
        	return 2;
        }
        else if ( ref.isTag() ) {
        	return 1;
        }
        else if ( ref.isHead() ) {
        	return 4;
        }
        else {
            throw new UnsupportedOperation();
        }
    }

	@Override
	public String getValueText(Object value) {
		return typeLabel((CommitRef)value);
	}

	public int compare(Object a, Object b, boolean ascending) {
		return compareTypes((CommitRef)a, (CommitRef)b, ascending);
	}
    
}
