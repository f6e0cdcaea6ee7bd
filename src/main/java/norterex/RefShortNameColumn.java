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
     * Check order decides for refs that match several kinds: branch, then remote, tag and head.
     * Anything else throws.
     */
    public Icon iconFor(RefName2 ref)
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
    
    protected String textFor(RefName2 ref)
    {
        return ref.getShortName();
    }

    /**
     * Sorts by short name. Null refs pass as null names, and compareNullableWith handles them.
     */
    public int compareRefs(RefName2 a, RefName2 b, boolean ascending)
    {
        return Comparisons.compareNullableWith
            (
             a != null ? a.getShortName() : null,
             b != null ? b.getShortName() : null,
             Comparisons.stringComparator);
    }

	@Override
	public Icon getValueIcon(Object value) {
		return iconFor((RefName2)value);
	}

	@Override
	protected String getValueText(Object value) {
		return textFor((RefName2)value);
	}

	public int compare(Object a, Object b, boolean ascending) {
		return compareRefs((RefName2)a, (RefName2)b, ascending);
	}

    
}
