package norterex;

/**
 * Owner of document lines; a document hands each line written for it to its owner.
 */
public interface ResolvedItem {
	void add(Item line);
}
