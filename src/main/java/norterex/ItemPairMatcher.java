package norterex;

/**
 * Tells whether one item is a copy or a rename of another.
 */
public interface ItemPairMatcher
{
    boolean isCopied(final VcsItem first, final VcsItem second);
    
    boolean isRenamed(final VcsItem first, final VcsItem second);
}
