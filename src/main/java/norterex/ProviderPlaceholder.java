/*
 * Declares an empty class with no fields or methods.
 */
package norterex;

class ProviderPlaceholder {
}
