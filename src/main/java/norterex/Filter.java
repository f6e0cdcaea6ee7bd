package norterex;

/**
 * Edit policy of a document: when an edit joins two lines, it decides the owner of the joined
 * line.
 */
public interface Filter {
	ResolvedItem joinLines(Item first, Item second);
}
