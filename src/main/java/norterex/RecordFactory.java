package norterex;

/**
 * Creates the empty record that a stored settings record of one type is loaded into.
 */
public interface RecordFactory {

	Persistable create() throws CreationException;
}
