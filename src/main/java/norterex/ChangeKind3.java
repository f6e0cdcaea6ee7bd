package norterex;

/**
 * unchanged is the default. Folder placeholders always keep it.
 */
public enum ChangeKind3 {

  unchanged, added, intentToAdd, removed, modified;
}
