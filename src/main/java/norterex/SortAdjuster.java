package norterex;

/**
 * Applied after the base comparison in ColumnTableModel; a null adjuster leaves the value
 * unchanged.
 */
public interface SortAdjuster
{
    /**
     * Adjust the raw comparison value (<0,0,>0).
     */
    int adjust(int value, boolean ascending);
}
