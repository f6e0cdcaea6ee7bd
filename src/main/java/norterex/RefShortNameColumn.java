/*
 * Table column that shows a ref's short name with an icon for its kind and sorts refs by short
 * name.
 */
package norterex;

import javax.swing.Icon;

/**
 * Provides the text and the icon for the column displaying a ref name.
 */
public final class RefShortNameColumn extends StringComparableRenderer {
    public RefShortNameColumn()
    {
        super("Name");
    }

    /**
     * The checks run in a fixed order, and the first match wins: a ref reporting both isBranch and
     * isHead gets the local-branch icon. A ref matching none of them throws.
     */
    public Icon iconFor(CommitRef ref)
    {
        if ( ref.isBranch() ) {
            return AppIcons.getLocalBranchIcon();
        }
        else if ( ref.isRemote() ) {
        	return AppIcons.getRemoteBranchIcon();
        }
        else if ( ref.isTag() ) {
        	return AppIcons.getTagIcon();
        }
        else if ( ref.isHead() ) {
        	return AppIcons.getCurrentBranchIcon();
        }
        else {
            throw new UnsupportedOperation("unsupported reference: " + ref);
        }
    }
    
    protected String textFor(CommitRef ref)
    {
        return ref.getShortName();
    }

    /**
     * The ascending flag is not used here. A null ref is compared as a null name through
     * compareNullableWith.
     */
    public int compareRefs(CommitRef a, CommitRef b, boolean ascending)
    {
        return Comparisons.compareNullableWith
            (
             a != null ? a.getShortName() : null,
             b != null ? b.getShortName() : null,
             Comparisons.stringComparator);
    }

	@Override
	public Icon getValueIcon(Object value) {
		return iconFor((CommitRef)value);
	}

	@Override
	protected String getValueText(Object value) {
		return textFor((CommitRef)value);
	}

	/**
	 * Casts both cells to CommitRef, so any other cell type throws ClassCastException.
	 */
	public int compare(Object a, Object b, boolean ascending) {
		return compareRefs((CommitRef)a, (CommitRef)b, ascending);
	}

    
}
