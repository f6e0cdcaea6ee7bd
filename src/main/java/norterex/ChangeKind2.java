package norterex;

/**
 * Only Changed commits are emitted. UnchangedRenamed still updates the parents' paths.
 */
enum ChangeKind2 {
    Unchanged, UnchangedRenamed, Changed
}
