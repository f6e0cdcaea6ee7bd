package norterex;

/**
 * Number of elements on the old and the new side of a diff.
 */
public interface DiffSizes {
	int getOldSize();

	int getNewSize();
}
