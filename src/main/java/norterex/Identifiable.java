package norterex;

/**
 * Something that names itself; for a settings registry the name of its top record.
 */
public interface Identifiable {

	String getId();
}
