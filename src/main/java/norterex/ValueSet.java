package norterex;

/**
 * used by MultiMap to map unique values
 */
final class ValueSet extends UniqueList
{
}
