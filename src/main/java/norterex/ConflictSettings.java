package norterex;

/**
 * Settings of the conflict solver dialog; like every dialog it keeps its last window state.
 */
public final class ConflictSettings extends AbstractDialogSettings
{
}
