/*
 * Action that opens the preferences dialog. create takes its name and description from
 * PreferencesStrings. openPreferences shows the dialog with restartRequired true, which makes the
 * dialog preselect the Git executable page; the action itself passes false.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class PreferencesAction extends BaseAction {

    public static BaseAction create(PreferencesHost context, ParentWindow owner) {
        PreferencesAction action = new PreferencesAction(context, owner);
        action.setName(PreferencesStrings.getTitle());
        action.setShortDescription(PreferencesStrings.getDescription());
        return action;
    }

    public static void openPreferences(PreferencesHost context, ParentWindow owner) {
        PreferencesDialog.show(true, context, owner);
    }

    private final PreferencesHost context;
    private final ParentWindow owner;

    public PreferencesAction(@NotNull PreferencesHost context, @NotNull ParentWindow owner) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    public void doAction() {
        PreferencesDialog.show(false, context, owner);

    }
}
