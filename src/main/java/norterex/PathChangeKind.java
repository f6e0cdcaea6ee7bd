/*
 * How a commit affects the tracked path: untouched, renamed only, or changed.
 */
package norterex;

enum PathChangeKind {
    Unchanged, UnchangedRenamed, Changed
}
