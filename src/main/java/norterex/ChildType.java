/*
 * Selects which child list of its parent folder entry a path joins.
 */
package norterex;

/**
 * Holds three values: files, folders and submodules each go into their own list under the parent
 * entry.
 */
enum ChildType {

  file, directory, submodule;
}
